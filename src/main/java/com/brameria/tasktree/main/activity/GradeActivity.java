/*
 * Shows a web page in a WebView inside a SwipeRefreshLayout, with a back button in the title bar
 * that finishes the screen. The spinner starts before the first load and stops when onPageFinished
 * fires. A swipe reloads the same fixed address.
 */
package com.brameria.tasktree.main.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 评分
 */
public class GradeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_grade);
        ViewUtils.inject(this);
    }

    @ViewInject(R.id.mTitleBar)
    MyTitleBar mTitleBar;
    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.mSwipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    @Override
    public void initView()
    {
        mTitleBar.setTitle("给软件评分");
        mTitleBar.setLeftBg(R.drawable.back);
        mTitleBar.setOnClickLeftListener(onClickLeftListener);
        initData();
    }

    private void initData()
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Links open inside this WebView instead of leaving the app, and returning true
                // marks the load as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Both the first load and each swipe refresh end here, so this one call stops the
                // spinner in every case.
                mSwipeLayout.setRefreshing(false);
                super.onPageFinished(view, url);
            }

        });
        // The spinner is started by hand because the first load does not come from a swipe.
        mSwipeLayout.setRefreshing(true);
        mSwipeLayout.setOnRefreshListener(this);
        loadUrl();
    }

    public void loadUrl()
    {
        webView.loadUrl("http://www.baidu.com/");
    }

    @Override
    public void onRefresh()
    {
        // This reloads the fixed address, not the current page, so a swipe after following a link
        // goes back to the start page.
        loadUrl();
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus)
    {
    }

    private MyTitleBar.OnClickLeftListener onClickLeftListener = new MyTitleBar.OnClickLeftListener()
    {

        @Override
        public void onTitleClickLeft()
        {
            finish();
        }
    };
}
