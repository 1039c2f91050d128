/*
 * Gives fragments the request, progress dialog and toast helpers by casting getActivity() to
 * BaseActivity and calling that activity's method of the same name.
 */
package com.brameria.tasktree.framework.activity;

import android.support.v4.app.Fragment;

import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.parser.BaseParser;

/**
 * Base of the app's fragments: requests, the progress dialog and toasts go through the hosting
 * BaseActivity.
 */
public class BaseFragment extends Fragment {

	/**
	 * Each helper needs the fragment attached to a BaseActivity host; otherwise the cast or the
	 * call fails.
	 */
	public <T> void getNetWorkDate(Request request, BaseParser<T> parser, OnCompleteListener<T> listener) {
		((BaseActivity) getActivity()).getNetWorkDate(request, parser, listener);
	}

	public void showProgressDialog(String message) {
		((BaseActivity) getActivity()).showProgressDialog(message);
	}

	public void dismissProgressDialog() {
		((BaseActivity) getActivity()).dismissProgressDialog();
	}

	public void showToast(String text) {
		((BaseActivity) getActivity()).showToast(text);
	}
}
