/*
 * Collects a phone number for a phone-credit exchange and submits it. initView reads an optional
 * MymsgBean from the extras and routes the submit, info and back taps to onClick. The submit
 * branch validates the number and then calls feedBack, which posts it and closes the screen on
 * success. The info link opens a one-button dialog describing operator top-up limits.
 */
package com.brameria.tasktree.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.framework.bean.SubBaseResponse;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.main.bean.MymsgBean;
import com.brameria.tasktree.util.StringUtil;
import com.brameria.tasktree.util.VerifyCheck;
import com.brameria.tasktree.widget.ClearEditText;
import com.brameria.tasktree.widget.CustomDialog;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 兑换话费
 */
public class TelephoneFareActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	private MymsgBean bean;
	private ClearEditText cet_phone_num;
	private TextView tv_item;
	private TextView tv_num;

	private TextView tv_money;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_telephone_fare);
		ViewUtils.inject(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// bean is null when the screen starts without extras or without a "bean" entry.
			bean = (MymsgBean) b.getSerializable("bean");
		}
		mTitleBar.setTitle("兑换话费");
		mTitleBar.setLeftBg(R.drawable.back);
		findViewById(R.id.rl_left).setOnClickListener(this);
		tv_item = (TextView) findViewById(R.id.tv_item);
		tv_money = (TextView) findViewById(R.id.tv_money);

		tv_num = (TextView) findViewById(R.id.tv_num);
		cet_phone_num = (ClearEditText) findViewById(R.id.cet_phone_num);
		findViewById(R.id.bt_submit).setOnClickListener(this);
		findViewById(R.id.tv_konw).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_submit:
				// Trimming first means input of only spaces counts as empty and gets the contact
				// prompt rather than the format error; focus returns to the field in either error
				// case so the user can correct it.
				String phone = cet_phone_num.getText().toString().trim();
				if (StringUtil.isNullOrEmpty(phone)) {
					showToast("留下您的联系方式吧");
					cet_phone_num.requestFocus();
				} else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
					showToast("手机号格式错误");
					cet_phone_num.requestFocus();
				} else {
					// Only a number that passes both the empty check and VerifyCheck's mobile
					// format check reaches the request.
					feedBack(phone);
				}
				break;
			case R.id.tv_konw:
				showKnow();
				break;
			case R.id.rl_left:
				//返回
				finish();
				break;
		}
	}

	private void showKnow() {
		// A new dialog is built on each tap. The cancel button is hidden below, leaving confirm as
		// the only button, and its listener dismisses the dialog.
		final CustomDialog dialog = new CustomDialog(this, R.layout.dialog_telephone_message, R.style.CustomDialogTheme);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
		TextView tv_btn_title = (TextView) dialog.findViewById(R.id.tv_btn_title);
		tv_btn_title.setText("温馨提示");
		message.setText("1、移动运营商                                          仅支持5元或以上充值，上海和浙江地区仅支持10元及以上充值。" + "                                               2、联通运营商                                          大部分地区支持2元充值，湖北、四川、陕西仅支持10元及以上充值。" + "                                                       3、电信运营商                                          仅支持10元及以上充值" + "                                                                 备注：这些限制并不是天天赚钱规定的，而是三大运营商的政策限制的，请大家谅解!");
		bt_confrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
		bt_cancel.setVisibility(View.GONE);
		dialog.show();
	}

	/**
	 * 提交反馈建议
	 */
	private void feedBack(String phone) {
		showProgressDialog("正在提交");
		// The number is sent through the feedBack request maker with null as the second argument;
		// nothing from bean goes into the request.
		Request request = RequestMaker.getInstance().feedBack(phone, null);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
			@Override
			public void onSucess(SubBaseResponse result, String resultString) {
				// The progress dialog closes before the reply is inspected, so it never stays up.
				// Only errCode 0 finishes the screen; an error msg or a null reply keeps the
				// screen and the entered number so the user can try again.
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						showToast("提交成功");
						TelephoneFareActivity.this.finish();
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

}
