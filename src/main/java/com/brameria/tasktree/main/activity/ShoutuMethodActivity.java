/*
 * Shows a fixed web page inside a WebView with pull-to-refresh. initData configures the WebView
 * and its client, turns the spinner on and loads the page. onPageFinished turns the spinner off,
 * and each pull calls loadUrl again.
 */
package com.brameria.tasktree.main.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.widget.MyTitleBar;
import com.brameria.tasktree.widget.MyTitleBar.OnClickLeftListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShoutuMethodActivity extends BaseActivity implements OnRefreshListener {

	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	@ViewInject(R.id.webView)
	WebView webView;
	@ViewInject(R.id.mSwipeLayout)
	SwipeRefreshLayout mSwipeLayout;

	@Override
	public void setContentLayout() {

		setContentView(R.layout.activity_reason);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle("如何收取更多徒弟");
		mTitleBar.setLeftBg(R.drawable.back);
		mTitleBar.setOnClickLeftListener(onClickLeftListener);

		initData();

	}

	/**
	 * webViewSetting
	 */
	private void initData() {

		webView.getSettings().setJavaScriptEnabled(true);
		//开启 DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {

			/**
			 * 设置不用系统浏览器打开,直接显示在当前Webview
			 * view.loadUrl(url);表示不使用系统浏览器打开
			 * 返回true表示系统不处理，直接用webview处理
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			/**
			 * 页面加载完成后停止刷新
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every finished page, including links followed inside the view, so
				// whichever load is running clears the spinner when it completes.
				mSwipeLayout.setRefreshing(false);
				super.onPageFinished(view, url);
			}
		});
		//绑定刷新
		mSwipeLayout.setRefreshing(true);
		// The spinner is switched on by hand above because the first load is not started by a
		// pull; later pulls come through onRefresh.
		mSwipeLayout.setOnRefreshListener(this);
		loadUrl();
	}

	public void loadUrl() {
		webView.loadUrl("http://news.163.com/");
	};

	/**
	 * 顶部标题栏
	 */
	private OnClickLeftListener onClickLeftListener = new OnClickLeftListener() {
		@Override
		public void onTitleClickLeft() {
			finish();
		}
	};

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

	@Override
	public void onRefresh() {
		// Reloads the fixed start address rather than the page the user may have navigated to, so
		// a pull also returns the view to the start page.
		loadUrl();
	}
}
