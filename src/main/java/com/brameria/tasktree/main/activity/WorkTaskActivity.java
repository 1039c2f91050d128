/*
 * Opens a task's web page from a HomeDetailsBean passed in the intent and lets the user reload it
 * by swiping down. initView reads the "bean" extra, then initData configures the WebView, starts
 * the refresh spinner and loads the bean's productAndroidContent URL. onPageFinished stops the
 * spinner, and onRefresh reloads the same URL.
 */
package com.brameria.tasktree.main.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.main.bean.HomeDetailsBean;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WorkTaskActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	private HomeDetailsBean mBean;
	@ViewInject(R.id.webView)
	WebView webView;
	@ViewInject(R.id.mSwipeLayout)
	SwipeRefreshLayout mSwipeLayout;
	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_reason);
		ViewUtils.inject(this);

	}

	@Override
	public void initView() {
		mTitleBar.setTitle("做任务");
		mTitleBar.setLeftBg(R.drawable.back);
		mTitleBar.setOnClickLeftListener(onClickLeftListener);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// loadUrl reads mBean, so this extra must be present before initData runs.
			mBean = (HomeDetailsBean) extras.getSerializable("bean");
		}
		initData();

	}

	private void initData() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true); // 设置支持缩放
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this WebView rather than handed to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mSwipeLayout.setRefreshing(false);
				super.onPageFinished(view, url);
			}
		});
		// The spinner is shown here and turned off only when a page finishes loading.
		mSwipeLayout.setRefreshing(true);
		mSwipeLayout.setOnRefreshListener(this);
		loadUrl();
	}

	public void loadUrl() {
		webView.loadUrl(mBean.productAndroidContent);
	}

	@Override
	public void onNetChanged(boolean netConnected, boolean isAvailable) {

	}

	private MyTitleBar.OnClickLeftListener onClickLeftListener = new MyTitleBar.OnClickLeftListener() {

		@Override
		public void onTitleClickLeft() {
			finish();
		}
	};

	@Override
	public void onRefresh() {
		loadUrl();
	}
}
