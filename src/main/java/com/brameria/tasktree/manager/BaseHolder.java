package com.brameria.tasktree.manager;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.main.activity.MainActivity;
import com.brameria.tasktree.widget.MyTitleBar;

/**
 * One part of a screen that UIManager swaps into a container: createView builds its view once,
 * initView fills it, onResume runs each time it is shown.
 */
public abstract class BaseHolder {

	protected Activity act;

	protected BaseActivity mAct;

	/** The title bar of MainActivity, which the tabs share. */
	protected MyTitleBar mMainTitleBar;

	public BaseHolder(Activity act) {
		this.act = act;
		this.mAct = (BaseActivity) act;
		if (act instanceof MainActivity) {
			mMainTitleBar = ((MainActivity) act).mTitleBar;
		}
	}

	public abstract View createView();

	public abstract void initView();

	public void onResume() {
	}

	public Activity getActivity() {
		return act;
	}

	public void showToast(String text) {
		Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
	}

	public String getString(int resId) {
		return act.getString(resId);
	}
}
