/*
 * Lists the signed-in user's "GRANDSON" relations with pull-to-refresh and paging, and deletes one
 * after a long press and a confirmation dialog. initData is the single fetch path: initView calls
 * it first, onRefresh calls it after setting startIndex to 0, and onLoadMore calls it after
 * incrementing startIndex. Its reply either replaces or extends list, which is then handed to the
 * adapter. deleteMyTusun reuses deleteTudi with the "GRANDSON" type, and the confirm handler
 * updates the list locally as soon as the request is sent.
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
import com.brameria.tasktree.main.adapter.MyTudiAdapter;
import com.brameria.tasktree.main.bean.TudiBean;
import com.brameria.tasktree.widget.CustomDialog;
import com.brameria.tasktree.widget.MyTitleBar;
import com.brameria.tasktree.widget.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class TusunActivity extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	/**
	 * Set on each initData call; deleteMyTusun depends on the first call having run from initView.
	 */
	private UserInfo userInfo;
	private Request request;
	/**
	 * Zero means the next reply starts a fresh list; each load-more adds one.
	 */
	private int startIndex = 0;
	private XListView xListView;
	private MyTudiAdapter adapter;
	private List<TudiBean> list;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mytusun);
		// Must follow setContentView so mTitleBar can be found in the layout just set.
		ViewUtils.inject(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		mTitleBar.setTitle("我的徒孙");
		mTitleBar.setLeftBg(R.drawable.back);
		mTitleBar.setOnClickLeftListener(onClickLeftListener);
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		adapter = new MyTudiAdapter(this);
		// Paging is enabled later, once the list holds 20 or more rows.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		initData();
		
		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The adapter list is indexed one below the view position, as the remove(position
				// - 1) below relies on; position 0 is ignored.
				if (position > 0 && position <= adapter.getList().size()) {
					// The bean comes from the view's adapter at the raw position, while the
					// removal below uses the shifted index.
					final TudiBean bean = (TudiBean) parent.getAdapter().getItem(position);
					if (bean == null) {
						return true;
					}
					final CustomDialog dialog = new CustomDialog(
							TusunActivity.this, R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
					TextView message = (TextView) dialog
							.findViewById(R.id.message);
					Button bt_confrim = (Button) dialog
							.findViewById(R.id.bt_confrim);
					TextView tv_btn_title=(TextView) dialog.findViewById(R.id.tv_btn_title);
					tv_btn_title.setText("提示");
					message.setText("确定要删除该徒孙吗?");
					bt_confrim.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							deleteMyTusun(bean);
							// The local removal does not wait for the server; the delete reply
							// only produces a toast.
							adapter.getList().remove(position - 1);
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
				return true;
			}
		});
	}

	private void deleteMyTusun(TudiBean bean) {
		// A refused delete shows the server's reason; the row then comes back with the next refresh.
		request = RequestMaker.getInstance().deleteTudi(
				userInfo.user.userId, bean.user.userId, "GRANDSON");
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {

					@Override
					public void onSucess(SubBaseResponse result, String resultString) {
						if (result != null) {
							showToast(result.msg);
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}

	private void initData() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication
				.getUserInfo();
		// Reuses getTudi with the "GRANDSON" type; page 0 goes out as "0".
		request = RequestMaker.getInstance().getTudi(
				userInfo.user.userId,
				startIndex + "", "GRANDSON");
		getNetWorkDate(request, new SubBaseParser<TudiBean>(TudiBean.class),
				new OnCompleteListener<TudiBean>(this) {

					@Override
					public void onSucess(TudiBean result, String resultString) {
						// Ends whichever refresh or load-more animation triggered this fetch,
						// before the result is checked.
						xListView.stopLoadMore();
						xListView.stopRefresh();
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								if (result.info != null
										&& result.info.size() > 0) {

									// On page 0 the list field takes the reply's list itself; on
									// later pages the reply rows are added to the end of it.
									if (startIndex == 0) {
										list = result.info;

									} else {
										list.addAll(result.info);

									}
									// With 15 rows after a refresh, load-more stays off; after
									// growing to 20 it is turned on.
									if (list.size() >= 20) {
										xListView.setPullLoadEnable(true);
									}
									adapter.setList(list);
									adapter.notifyDataSetChanged();
								} else {
									showToast("暂无更多数据");
								}
							} else {
								// A non-zero errCode shows the server's message and keeps the
								// displayed rows.
								showToast(result.msg);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}

	private MyTitleBar.OnClickLeftListener onClickLeftListener = new MyTitleBar.OnClickLeftListener() {

		@Override
		public void onTitleClickLeft() {
			finish();
		}
	};

	@Override
	public void onNetChanged(boolean netConnected, boolean isAvailable) {
	}

	@Override
	public void onRefresh() {
		startIndex = 0;
		initData();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so the next getTudi call asks for the following page.
		startIndex++;
		initData();

	}

}
