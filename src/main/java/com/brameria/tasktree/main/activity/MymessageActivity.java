/*
 * Shows the user's messages in a paged XListView. A tap opens TelephoneFareActivity with the
 * chosen message, and a long press deletes it after a confirm dialog. initData is the only fetch
 * path: it sends getMymsgList with startIndex as a string, then replaces the list when startIndex
 * is 0 or appends to it otherwise. onRefresh resets startIndex and onLoadMore increments it.
 * userInfo is first set in initData, which initView calls, and deleteMymsg reads it. A delete
 * removes the row locally at once; the server reply only produces a toast.
 */
package com.brameria.tasktree.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.brameria.tasktree.main.adapter.MymessageAdapter;
import com.brameria.tasktree.main.bean.MymsgBean;
import com.brameria.tasktree.widget.CustomDialog;
import com.brameria.tasktree.widget.MyTitleBar;
import com.brameria.tasktree.widget.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 我的消息
 */
public class MymessageActivity extends BaseActivity implements XListView.IXListViewListener{
	private UserInfo userInfo;
	/**
	 * Page index sent to the server. 0 is the first page, and it grows by one per load-more, not
	 * by item count.
	 */
	private int startIndex = 0;
	private XListView xListView;
	private MymessageAdapter adapter;
	/**
	 * Passed to the adapter through setList. The first page replaces it, and later pages are
	 * appended to the same list object.
	 */
	private List<MymsgBean> list;
	private Request request ;
	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mymessage);
		ViewUtils.inject(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		
		mTitleBar.setTitle("我的消息");
		mTitleBar.setLeftBg(R.drawable.back);
		mTitleBar.setOnClickLeftListener(onClickLeftListener);
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		adapter = new MymessageAdapter(this);
		// Load-more starts off and is turned on only once the list holds at least 20 items.
		this.xListView.setPullLoadEnable(false);

		xListView.setAdapter(adapter);
		initData();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// putExtra accepts the item only because MymsgBean is Serializable or Parcelable.
				startActivity(new Intent(MymessageActivity.this, TelephoneFareActivity.class)
						.putExtra("bean", (MymsgBean) parent.getItemAtPosition(position)));
			}
		});
		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// 第0项是列表头部
				if(position>0&&position<=adapter.getList().size()){
					final MymsgBean bean = (MymsgBean) parent.getAdapter().getItem(position); 
					if (bean != null) {
						final CustomDialog dialog = new CustomDialog(
								MymessageActivity.this,
								R.layout.dialog_exchange_message,
								R.style.CustomDialogTheme);
						final TextView message = (TextView) dialog
								.findViewById(R.id.message);
						Button bt_confrim = (Button) dialog
								.findViewById(R.id.bt_confrim);
						TextView tv_btn_title=(TextView)dialog.findViewById(R.id.tv_btn_title);
						tv_btn_title.setText("提示");
						message.setText("确定要删除该消息吗?");
						bt_confrim.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								deleteMymsg(bean);
							// position-1 removes the same row from the adapter's list, because the
							// header shifts positions by one. Removal happens right after the
							// delete request is sent, not after the reply.
							adapter.getList().remove(position-1);	
							adapter.notifyDataSetChanged();
								
							}
						});
						Button bt_cancel = (Button) dialog
								.findViewById(R.id.bt_cancel);
						bt_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				
				}
				// Returning true consumes the long press, so the item click handler does not also
				// fire.
				return true;
			}

			
		});
	}

	private void deleteMymsg(MymsgBean bean) {
		// Uses userInfo, which was set by the initData call in initView.
		request = RequestMaker.getInstance().deleteMsg(userInfo.user.userId, bean.messageId);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {
			@Override
			public void onSucess(SubBaseResponse result, String resultString) {
				// Shows the server's msg or a generic error. The list is not reloaded.
				showToast(result != null ? result.msg : getString(R.string.server_error));
			}
		});
	}

	private MyTitleBar.OnClickLeftListener onClickLeftListener = new MyTitleBar.OnClickLeftListener() {
		
		@Override
		public void onTitleClickLeft() {
			finish();
		}
	};


	/**
	 * 请求网络
	 */
	private void initData() {	
    // Every fetch shows the progress dialog; the callback dismisses it on every reply path.
    showProgressDialog("");
    userInfo = SoftApplication.softApplication.getUserInfo();
    request = RequestMaker.getInstance().getMymsgList(userInfo.user.userId,startIndex+"");
		getNetWorkDate(request, new SubBaseParser<MymsgBean>(
				MymsgBean.class),new OnCompleteListener<MymsgBean>(this) {
			@Override
			public void onSucess(MymsgBean result, String resultString) {
				// Both indicators are stopped whatever triggered the fetch.
				xListView.stopLoadMore();
				xListView.stopRefresh();
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode==0) {
						if (result.info != null && result.info.size() > 0) {
							// startIndex 0, from the first load or a refresh, replaces list with
							// result.info. Any later index appends to it. Once the list reaches 20
							// items, load-more stays on.
							if (startIndex == 0) {
								list = result.info;
							} else {
								list.addAll(result.info);
							}
							if (list.size() >= 20) {
								xListView.setPullLoadEnable(true);
							}	
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							
						} else {
							// An empty page leaves list unchanged. startIndex was already
							// incremented by onLoadMore, so the next load-more asks for the
							// following index.
							showToast("暂无更多数据");
						}
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
				
		
		}
		});
	}
		
	@Override
public void onNetChanged(boolean oldStatus, boolean newStatus) {
		
	}
	@Override
	public void onRefresh() {

		// A refresh restarts from page 0, so the next successful reply replaces the list.
		startIndex = 0;
		initData();
	}

	@Override
	public void onLoadMore() {
		startIndex++;
		initData();	
	}



}
