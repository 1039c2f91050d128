/*
 * Shows a fixed explanatory web page in a WebView with pull-to-refresh, in the same way as the
 * method screen. initData sets up the WebView and starts the first load with the spinner on.
 * onPageFinished hides the spinner, and each pull reloads the start address.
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

/**
 * 为什么收徒页面
 */
public class ShoutuReasonActivity extends BaseActivity implements OnRefreshListener {

	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	@ViewInject(R.id.webView)
	WebView webView;
	@ViewInject(R.id.mSwipeLayout)
	SwipeRefreshLayout mSwipeLayout;

	@Override
	public void setContentLayout() {
		// Uses the same activity_reason layout as the method screen, so both screens inject the
		// same title bar, WebView and refresh layout ids.
		setContentView(R.layout.activity_reason);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle("为什么要收徒");
		mTitleBar.setLeftBg(R.drawable.back);
		mTitleBar.setOnClickLeftListener(onClickLeftListener);

		initData();

	}

	/**
	 * webViewSetting
	 */
	private void initData() {

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {

			/**
			 * 设置不用系统浏览器打开,直接显示在当前Webview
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
				// Clears the spinner after any page finishes, whether it was the first load, a
				// refresh or a link followed inside the view.
				mSwipeLayout.setRefreshing(false);
				super.onPageFinished(view, url);
			}
		});
		//绑定刷新
		mSwipeLayout.setRefreshing(true);
		// The spinner is already shown for the first load; afterwards every pull goes through
		// onRefresh.
		mSwipeLayout.setOnRefreshListener(this);
		loadUrl();
	}

	public void loadUrl() {
		webView.loadUrl("http://www.baidu.com/");
	}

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
		// Always reloads the fixed start address, so pulling after following a link goes back to
		// the start page.
		loadUrl();
	}
}
