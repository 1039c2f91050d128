/*
 * Shows the signed-in user's bills in a pull-to-refresh XListView and lets a long press delete
 * one. initView wires the title bar and list, then calls initData, which loads both the user from
 * SoftApplication and the first batch of bills. deleteMybill reads that same userInfo field, so
 * the first load must run before any delete. onRefresh resets startIndex to 0 and onLoadMore
 * increments it, and both re-run initData. The initData callback either replaces or appends to the
 * shared list field that the adapter displays. A delete sends a request and removes the row
 * locally at once, without waiting for the server reply.
 */
package com.brameria.tasktree.main.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.framework.bean.SubBaseResponse;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.login.bean.UserInfo;
import com.brameria.tasktree.main.adapter.MybillAdapter;
import com.brameria.tasktree.main.bean.BillBean;
import com.brameria.tasktree.widget.CustomDialog;
import com.brameria.tasktree.widget.MyTitleBar;
import com.brameria.tasktree.widget.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 我的账单
 */
public class BillActivity extends BaseActivity implements XListView.IXListViewListener
{

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_mybill);
        // inject fills the @ViewInject fields such as mTitleBar, so it has to run after
        // setContentView and before the title bar is used.
        ViewUtils.inject(this);
    }

    @ViewInject(R.id.mTitleBar)
    MyTitleBar mTitleBar;
    private UserInfo userInfo;
    private Request request;
    /**
     * Sent as a string with each list request; 0 asks for the first batch, and each load-more adds
     * 1, not the number of rows received.
     */
    private int startIndex = 0;// 每次下载的开始位置

    @SuppressLint("NewApi")
    @Override
    public void initView()
    {

        mTitleBar.setTitle("账单");
        mTitleBar.setLeftBg(R.drawable.back);
        mTitleBar.setOnClickLeftListener(onClickLeftListener);
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        adapter = new MybillAdapter(this);
        // Load-more stays off until a response brings the list to at least 20 rows.
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);
        initData();
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    final int position, long id)
            {
                // Position 0 is not a bill row here, so bills occupy positions 1 to list size and
                // position-1 is the index into adapter.getList(); e.g. a long press at position 3
                // removes list index 2.
                if (position > 0
                        && position <= adapter.getList().size())
                {
                    final BillBean bean = (BillBean) parent.getAdapter().getItem(position);
                    if (bean != null)
                    {
                        final CustomDialog dialog = new CustomDialog(
                                BillActivity.this,
                                R.layout.dialog_exchange_message,
                                R.style.CustomDialogTheme);
                        TextView message = (TextView) dialog
                                .findViewById(R.id.message);
                        Button bt_confrim=(Button) dialog
                                .findViewById(R.id.bt_confrim);
                        TextView tv_btn_title = (TextView) dialog
                                .findViewById(R.id.tv_btn_title);
                        tv_btn_title.setText("提示");
                        message.setText("确定要删除该账单吗?");
                        bt_confrim.setOnClickListener(new View.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(View v)
                            {
                                // The row is removed from the local list right after the request
                                // is sent, so the screen neither waits for nor depends on the
                                // delete result.
                                dialog.dismiss();
                                deleteMybill(bean);
                                adapter.getList().remove(position-1);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        Button bt_cancel = (Button) dialog
                                .findViewById(R.id.bt_cancel);
                        bt_cancel.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }

                // Returning true consumes the long press even when it hit no bill, so no ordinary
                // item click follows it.
                return true;
            }
        });

    }

    private void deleteMybill(BillBean bean)
    {
        // userInfo is set only in initData, which initView runs before the long-press listener can
        // fire.
        request = RequestMaker.getInstance().deleteBill(userInfo.user.userId, bean.billId);
        getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(this)
                {
                    @Override
                    public void onSucess(SubBaseResponse result, String resultString)
                    {
                        // Only a toast reports the outcome; the caller has already changed the
                        // local list.
                        showToast(result != null ? result.msg : getString(R.string.server_error));
                    }
                });
    }

    private void initData()
    {
        showProgressDialog("");
        // The user is re-read on every load, and this is the same field deleteMybill uses for its
        // request.
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getBillList(userInfo.user.userId,
                startIndex + "");
        getNetWorkDate(request, new SubBaseParser<BillBean>(BillBean.class),
                new OnCompleteListener<BillBean>(this)
                {

                    @Override
                    public void onSucess(BillBean result, String resultString)
                    {
                        // Refresh and load-more share this callback, so both indicators are
                        // stopped whichever one triggered the load.
                        xListView.stopLoadMore();
                        xListView.stopRefresh();
                        dismissProgressDialog();
                        if (result != null)
                        {
                            if (result.errCode == 0)
                            {
                                if (null != result.info && result.info.size() > 0)
                                {
                                    // A refresh (startIndex 0) replaces the list with the new
                                    // batch, and later batches append to it; e.g. 20 rows then 20
                                    // more give 40.
                                    if (startIndex == 0)
                                    {
                                        list = result.info;
                                    } else
                                    {
                                        list.addAll(result.info);
                                    }

                                    // Once the list reaches 20 rows, pulling to load more is
                                    // enabled; nothing in this callback turns it off again.
                                    if (list.size() >= 20)
                                    {
                                        xListView.setPullLoadEnable(true);
                                    }
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                } else
                                {
                                    // An empty batch leaves the list as it was, and startIndex is
                                    // not rolled back.
                                    showToast("暂无更多数据");
                                }
                            } else
                            {
                                showToast(result.msg);
                            }
                        } else
                        {
                            showToast(getString(R.string.server_error));
                        }
                    }
                });
    }

    private XListView xListView;
    private MybillAdapter adapter;
    private List<BillBean> list;

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus)
    {
    }

    @Override
    public void onRefresh()
    {
        // Resetting to 0 makes the callback replace the list rather than append to it.
        startIndex = 0;
        initData();
    }

    @Override
    public void onLoadMore()
    {
        ++startIndex;
        initData();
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
