/*
 * Shows the login form unless the application object already holds a user, in which case it goes
 * straight on to MainActivity. The login button reads phone and password, stops with a toast if
 * either is blank, shows a progress dialog and sends the request. The response is parsed into
 * UserInfo. On errCode 0 the user info goes to the application and the raw response string is
 * saved through SharedPrefHelper; otherwise the server message is shown.
 */
package com.brameria.tasktree.login.activity;

import android.view.View;
import android.widget.EditText;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.framework.bean.DataHull;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.framework.spfs.SharedPrefHelper;
import com.brameria.tasktree.login.bean.UserInfo;
import com.brameria.tasktree.main.activity.MainActivity;
import com.brameria.tasktree.main.activity.ProtocolActivity;
import com.brameria.tasktree.manager.UIManager;
import com.brameria.tasktree.util.StringUtil;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * The launcher: logs in with phone and password, keeps the login and opens MainActivity. A login
 * kept from an earlier start goes straight on to MainActivity.
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;

	@ViewInject(R.id.et_uname)
	EditText et_uname;

	@ViewInject(R.id.et_psw)
	EditText et_psw;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.login);
		// Injection comes after setContentView, because the @ViewInject fields are looked up in
		// the layout that was just set.
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle("登录");
		mTitleBar.setLeftVisible(View.GONE);
		// turnToMain also finishes this activity, so a kept login never shows the form.
		if (softApplication.getUserInfo().user != null) {
			turnToMain();
		}
	}

	@OnClick(R.id.bt_login)
	public void login(View v) {
		// Both values are trimmed, so input made only of spaces counts as empty and stops before
		// any request is made.
		String phone = et_uname.getText().toString().trim();
		String password = et_psw.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		if (StringUtil.isNullOrEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		showProgressDialog("正在登录");
		Request request = RequestMaker.getInstance().login(phone, password);
		getNetWorkDate(request, new SubBaseParser<UserInfo>(UserInfo.class),
				new OnCompleteListener<UserInfo>(this) {
					@Override
					public void onSucess(UserInfo result, String resultString) {
						// Only errCode 0 counts as success. Any other code shows the server's msg
						// and leaves the user on this screen.
						if (result.errCode == 0) {
							softApplication.setUserInfo(result.info);
							// The raw response string is stored, not the parsed object.
							SharedPrefHelper.getInstance().setUserInfo(resultString);
							turnToMain();
						} else {
							showToast(result.msg);
						}
					}

					@Override
					public void onCompleted(DataHull<UserInfo> result) {
						dismissProgressDialog();
						// The dialog is closed first, then the base listener's own completion
						// handling still runs.
						super.onCompleted(result);
					}
				});
	}

	@OnClick(R.id.tv_protocol)
	public void showProtocol(View v) {
		UIManager.turnToAct(this, ProtocolActivity.class);
	}

	private void turnToMain() {
		UIManager.turnToAct(this, MainActivity.class);
		// finish takes the login screen off the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}
}
