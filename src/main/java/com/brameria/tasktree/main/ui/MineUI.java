/*
 * Builds the "mine" tab: it inflates its layout and lets ViewUtils bind both the views and the
 * @OnClick handlers. initView shows the avatar and phone from the stored user info, then initData
 * fetches account amounts by user id into four text views. Both steps run only when a user object
 * is present. Each row opens its own activity; only the person-info row is started for a result,
 * with REQUST_USER. onResume sets the title and hides both title bar buttons.
 */
package com.brameria.tasktree.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.bean.DataHull;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.login.bean.UserInfo;
import com.brameria.tasktree.main.activity.BillActivity;
import com.brameria.tasktree.main.activity.MymessageActivity;
import com.brameria.tasktree.main.activity.MytaskActivity;
import com.brameria.tasktree.main.activity.PersoninfoActivity;
import com.brameria.tasktree.main.activity.SettingActivity;
import com.brameria.tasktree.main.activity.ShouTuActivity;
import com.brameria.tasktree.main.bean.MineBean;
import com.brameria.tasktree.manager.BaseHolder;
import com.brameria.tasktree.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MineUI extends BaseHolder {

	/**
	 * Request code used only by turnToPersonInfo.
	 */
	public static final int REQUST_USER = 1001;
	private UserInfo userInfo;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig headerConfig;
	@ViewInject(R.id.header_mine_image)
	CircleImageView header_mine_image;
	@ViewInject(R.id.rl_personInfo)
	RelativeLayout rl_personInfo;
	@ViewInject(R.id.rl_mymessage)
	RelativeLayout rl_mymessage;
	@ViewInject(R.id.rl_mytask)
	RelativeLayout rl_mytask;
	@ViewInject(R.id.rl_setting)
	RelativeLayout rl_setting;
	@ViewInject(R.id.rl_shoutu)
	RelativeLayout rl_shoutu;
	@ViewInject(R.id.rl_mymoney)
	LinearLayout rl_mymoney;
	@ViewInject(R.id.tv_mobile)
	TextView tv_mobile;
	@ViewInject(R.id.tv_mymoney)
	TextView tv_mymoney;
	@ViewInject(R.id.tv_task_money)
	TextView tv_task_money;
	@ViewInject(R.id.tv_sum_money)
	TextView tv_sum_money;
	@ViewInject(R.id.tv_tusun_money)
	TextView tv_tusun_money;
	/**
	 * Every click handler overwrites this field with the intent it launches.
	 */
	private Intent intent;

	public MineUI(Activity act) {
		super(act);
	}

	@Override
	public View createView() {
		View view = View.inflate(act, R.layout.main_mine, null);
		// Inject also binds the @OnClick methods below to their row ids; without it the rows would
		// not respond.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initView() {
		userInfo = SoftApplication.softApplication.getUserInfo();
		// The image loader and avatar display config are shared objects taken from the
		// application.
		bitmapUtils = SoftApplication.softApplication.bitmapUtils;
		headerConfig = SoftApplication.softApplication.headerConfig;
		// The avatar, phone and amounts are filled in only when a user object is present.
		if (userInfo.user != null) {
			bitmapUtils.display(header_mine_image,
					userInfo.user.userImage, headerConfig);
			tv_mobile.setText(userInfo.user.userPhone);
			initData();
		}
	}

	/**
	 * Public, but it needs userInfo from initView with a non-null user, since userId is read
	 * directly.
	 */
	public void initData() {
		Request req = RequestMaker.getInstance().getMineInfo(
				userInfo.user.userId);
		mAct.getNetWorkDate(req,
				new SubBaseParser<MineBean>(MineBean.class),
				new OnCompleteListener<MineBean>(getActivity()) {
					@Override
					public void onSucess(MineBean result, String resultString) {
						// There are three outcomes. A null result shows server_error, and a
						// non-zero errCode shows the server's msg. errCode 0 with a null info
						// leaves the text views unchanged.
						if (result != null) {
							if (result.errCode == 0) {
								if (result.info != null) {
									// Each amount is turned into text by string concatenation
									// before display.
									tv_mymoney
											.setText(result.info.userAccountAmount+"");
									tv_task_money.setText(result.info.taskSumPrice+"");
									tv_tusun_money.setText(result.info.masertSumPrice+"");
									tv_sum_money.setText(result.info.allSumPrice+"");
								}
							}else {
								MineUI.this.showToast(result.msg);
							}
						}else {
							MineUI.this.showToast(MineUI.this.getString(R.string.server_error));
						}
					}

					// Only delegates to the default handler; this tab shows no spinner to stop.
					public void onCompleted(DataHull<MineBean> result) {
						super.onCompleted(result);
					};

				});
	}

	@Override
	public void onResume() {
		mMainTitleBar.setTitle("我的");
		// This tab hides both the left and right buttons of the title bar.
		mMainTitleBar.setLeftVisible(View.GONE);
		mMainTitleBar.setRightVisible(View.GONE);
		super.onResume();
	}

	@OnClick(R.id.rl_personInfo)
	public void turnToPersonInfo(View view) {
		intent = new Intent(getActivity(), PersoninfoActivity.class);
		// Started for a result with REQUST_USER, unlike the other rows, which use startActivity.
		getActivity().startActivityForResult(intent, REQUST_USER);
	}

	@OnClick(R.id.rl_mymoney)
	public void turnToMyBill(View view) {
		intent = new Intent(getActivity(), BillActivity.class);
		getActivity().startActivity(intent);
	}

	@OnClick(R.id.rl_shoutu)
	public void turnToShoutu(View view) {
		intent = new Intent(getActivity(), ShouTuActivity.class);
		getActivity().startActivity(intent);
	}

	@OnClick(R.id.rl_mytask)
	public void turnToMytask(View view) {
		intent = new Intent(getActivity(), MytaskActivity.class);
		getActivity().startActivity(intent);

	}

	@OnClick(R.id.rl_mymessage)
	public void turnToMymessage(View view) {
		intent = new Intent(getActivity(), MymessageActivity.class);
		getActivity().startActivity(intent);
	}

	@OnClick(R.id.rl_setting)
	public void turnToSetting(View view) {
		intent = new Intent(getActivity(), SettingActivity.class);
		getActivity().startActivity(intent);
	}
}
