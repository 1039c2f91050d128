package com.brameria.tasktree.framework.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.parser.BaseParser;

/**
 * Base of every screen: builds it with setContentLayout() then initView(), keeps it in the
 * application's list of open activities, and offers requests, a progress dialog and toasts.
 */
public abstract class BaseActivity extends FragmentActivity {

	public SoftApplication softApplication;

	/** Set before super.onCreate to hide the status bar. */
	public boolean isAllowFullScreen;

	public boolean isAllowOneTitle = true;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		softApplication = SoftApplication.softApplication;
		SoftApplication.unDestroyActivityList.add(this);
		if (isAllowFullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentLayout();
		initView();
	}

	public abstract void setContentLayout();

	public abstract void initView();

	/** Called when the network comes or goes; screens that care override it. */
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

	public <T> void getNetWorkDate(Request request, BaseParser<T> parser, OnCompleteListener<T> listener) {
		softApplication.requestNetWork(request, listener, parser);
	}

	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		SoftApplication.unDestroyActivityList.remove(this);
		super.onDestroy();
	}
}
