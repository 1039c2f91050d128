/*
 * Shows the detail page of a FocusListBean passed in the intent extras, using a WebView with
 * pull-to-refresh. initView reads the bean and then calls initData, which configures the WebView
 * and loads the bean's productDetailUrl with the spinner on; each pull loads that address again.
 */
package com.brameria.tasktree.main.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.main.bean.FocusListBean;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 详情页
 */
public class SpinerDetailActivity extends BaseActivity implements OnRefreshListener {

	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	@ViewInject(R.id.webView)
	WebView webView;
	@ViewInject(R.id.mSwipeLayout)
	SwipeRefreshLayout mSwipeLayout;
	/**
	 * Read once from the extras under "bean" and used by every call to loadUrl.
	 */
	private FocusListBean mBean;

	@Override
	public void setContentLayout() {

		setContentView(R.layout.spiner_detail);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle("详情页");
		mTitleBar.setLeftBack(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The extra must be a FocusListBean under the key "bean"; if the bundle is missing,
			// mBean stays null.
			mBean = (FocusListBean) bundle.getSerializable("bean");
		}
		initData();

	}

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
				// Hides the spinner whenever a page completes, including pages reached through
				// links inside the view.
				mSwipeLayout.setRefreshing(false);
				super.onPageFinished(view, url);
			}
		});
		//绑定刷新
		mSwipeLayout.setRefreshing(true);
		mSwipeLayout.setOnRefreshListener(this);
		loadUrl();
	}

	public void loadUrl() {
		// Dereferences mBean with no check, so the screen requires the "bean" extra. A refresh
		// goes back to the product page, not to a page reached by a link.
		webView.loadUrl(mBean.productDetailUrl);
	};

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

	@Override
	public void onRefresh() {
		loadUrl();
	}
}
