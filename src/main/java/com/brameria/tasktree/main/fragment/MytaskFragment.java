/*
 * Shows the current user's tasks in a pull-to-refresh list: all tasks or only those with status
 * "SUCCESS", chosen by flag. flag must be set through setFlag before the view is created, because
 * both the adapter and the first load read it. findView wires the list, builds the adapter and
 * starts the first load. getAllTask and getDoneTask each request one page at startIndex, then
 * replace or extend their list and hand it to the adapter. Refresh resets startIndex and load-more
 * increments it; returning from the details screen reloads the list whose request code opened it,
 * and a confirmed long press deletes a task.
 */
package com.brameria.tasktree.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.activity.BaseFragment;
import com.brameria.tasktree.framework.bean.SubBaseResponse;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.login.bean.UserInfo;
import com.brameria.tasktree.main.activity.HomeDetailsActivity;
import com.brameria.tasktree.main.adapter.MytaskAdapter;
import com.brameria.tasktree.main.bean.FeedListBean;
import com.brameria.tasktree.main.bean.MytaskBean;
import com.brameria.tasktree.widget.CustomDialog;
import com.brameria.tasktree.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的任务
 */
public class MytaskFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * The click handlers treat row 0 and any row past the adapter list size as no item, so item
	 * rows run from 1 to the list size.
	 */
	private XListView xListView;

	MytaskAdapter adapter;

	/** 我的任务实体 */
	MytaskBean bean;

	/**
	 * Each list is replaced by the reply's own list on page 0 and appended to on later pages, so
	 * the two filters keep separate contents.
	 */
	private List<MytaskBean> beansAll = new ArrayList<MytaskBean>();
	private List<MytaskBean> beansDone = new ArrayList<MytaskBean>();

	/**
	 * Passed to startActivityForResult so onActivityResult can tell which list to reload.
	 */
	private int allRequestCode = 1;
	private int doneRequestCode = 2;

	private Request request;
	/**
	 * Sent to the server as a string; after a refresh and two load-mores it is "2".
	 */
	private int startIndex = 0;// 加载更多的第几页参数
	// 0所有。1已完成
	public int flag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return findView(inflater);
	}

	public View findView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.layout_xlistview_no_title, null);
		xListView = (XListView) view.findViewById(R.id.xListView);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items are read through parent.getAdapter().getItem(position), while the delete
				// handler indexes the adapter list with position - 1.
				if (position <= 0 || position > adapter.getList().size())
					return;
				bean = (MytaskBean) parent.getAdapter().getItem(position);
				bean.flag = flag;
				if (null != bean) {
					// Both branches pass the same four fields to HomeDetailsActivity and differ
					// only in request code, so the result reloads the list that was on screen.
					if (flag == 0) {
						FeedListBean dBean = new FeedListBean();
						dBean.productId = bean.productId;
						dBean.productH1 = bean.productH1;
						dBean.productPrice = bean.productPrice;
						dBean.productImagePath = bean.productImagePath;
						Intent intent = new Intent(getActivity(), HomeDetailsActivity.class);
						intent.putExtra("bean", dBean);
						startActivityForResult(intent, allRequestCode);
					} else {
						FeedListBean dBean = new FeedListBean();
						dBean.productId = bean.productId;
						dBean.productH1 = bean.productH1;
						dBean.productPrice = bean.productPrice;
						dBean.productImagePath = bean.productImagePath;
						Intent intent = new Intent(getActivity(), HomeDetailsActivity.class);
						intent.putExtra("bean", dBean);
						startActivityForResult(intent, doneRequestCode);
					}
				}
			}

		});

		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Returning true consumes the long press, even for ignored rows, so no item click
				// follows it.
				if (position <= 0 || position > adapter.getList().size())
					return true;
				final MytaskBean bean = (MytaskBean) parent.getAdapter().getItem(position);
				if (null != bean) {
					final CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_exchange_message,
							R.style.CustomDialogTheme);

					TextView message = (TextView) dialog.findViewById(R.id.message);
					Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
					TextView tv_btn_title = (TextView) dialog.findViewById(R.id.tv_btn_title);

					tv_btn_title.setText("提示");
					message.setText("确定要删除该任务吗?");

					bt_confrim.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();// 隐藏弹窗
							// The server request is only sent here; the row is removed from the
							// adapter list at once, at index position - 1, without waiting for the
							// reply.
							deleteMytask(bean);

							adapter.getList().remove(position - 1);

							// 更新数据
							adapter.notifyDataSetChanged();
						}
					});

					Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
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
		setAdapter();
		initData();
		return view;
	}

	/**
	 * Only shows the reply's msg as a toast; success or failure of the delete does not touch the
	 * list.
	 */
	private void deleteMytask(MytaskBean bean) {
		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		// Deletes it on the server too, so a refresh does not bring it back.
		request = RequestMaker.getInstance().deleteTask(userInfo.user.userId, bean.taskId);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(getActivity()) {

					@Override
					public void onSucess(SubBaseResponse result, String resultString) {
						showToast(result.msg);
					}
				});
	}

	/**
	 * Called once from findView; loads the startIndex page of whichever list flag selects.
	 */
	public void initData() {
		if (flag == 0) {
			getAllTask();
		} else {
			getDoneTask();
		}
	}

	/**
	 * @description 获取完成的任务
	 */
	private void getDoneTask() {
		// The progress dialog shown here is dismissed only inside onSucess.
		showProgressDialog("");
		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().initTaskList(userInfo.user.userId, "SUCCESS",
				startIndex + "");
		getNetWorkDate(request, new SubBaseParser<MytaskBean>(MytaskBean.class),
				new OnCompleteListener<MytaskBean>(getActivity()) {

					@Override
					public void onSucess(MytaskBean result, String resultString) {
						// Both pull indicators are stopped on every reply, whichever gesture
						// started the request.
						xListView.stopLoadMore();
						xListView.stopRefresh();

						dismissProgressDialog();
						if (null != result) {
							if (0 == result.errCode) {
								// A missing or empty info leaves the list and the adapter
								// unchanged.
								if (null != result.info && result.info.size() > 0) {
									if (startIndex == 0) {
										beansDone = result.info;
									} else {
										beansDone.addAll(result.info);
									}
									// Load-more is turned on once 20 or more rows are held, for
									// example a first page of 20; only setAdapter turns it off.
									if (beansDone.size() >= 20) {
										xListView.setPullLoadEnable(true);
									}
									adapter.setList(beansDone);
									adapter.notifyDataSetChanged();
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

	/**
	 * @description 获取所有任务
	 */
	private void getAllTask() {
		showProgressDialog("");
		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		// A null status asks for tasks of every status, where getDoneTask sends "SUCCESS".
		request = RequestMaker.getInstance().initTaskList(userInfo.user.userId, null, startIndex + "");
		getNetWorkDate(request, new SubBaseParser<MytaskBean>(MytaskBean.class),
				new OnCompleteListener<MytaskBean>(getActivity()) {

					@Override
					public void onSucess(MytaskBean result, String resultString) {
						xListView.stopLoadMore();
						xListView.stopRefresh();

						dismissProgressDialog();
						if (null != result) {
							if (0 == result.errCode) {
								if (null != result.info && result.info.size() > 0) {
									if (startIndex == 0) {
										beansAll = result.info;
									} else {
										beansAll.addAll(result.info);
									}
									if (beansAll.size() >= 20) {
										xListView.setPullLoadEnable(true);
									}
									adapter.setList(beansAll);
									adapter.notifyDataSetChanged();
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

	/**
	 * @description 设置适配器
	 */
	private void setAdapter() {
		// The adapter gets the flag current when the view is created; a later setFlag does not
		// reach it.
		adapter = new MytaskAdapter(getActivity(), flag);
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(this);
	}

	/**
	 * 设置标记
	 * 
	 * @param flag
	 *            0所有。1已完成
	 */
	public void setFlag(int flag) {
		// Must be called before onCreateView, since findView reads flag for the adapter and the
		// first load.
		this.flag = flag;
	}

	@Override
	public void onRefresh() {
		startIndex = 0;
		if (flag == 0) {
			getAllTask();
		} else {
			getDoneTask();
		}
	}

	@Override
	public void onLoadMore() {
		// For example 0 becomes 1, so the next reply is appended instead of replacing the list.
		startIndex++;
		if (flag == 0) {
			getAllTask();
		} else {
			getDoneTask();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload starts again from page 0, so its reply replaces the list.
		startIndex = 0;
		// Any other request code triggers no reload.
		if (requestCode == allRequestCode) {
			// 刷新数据
			getAllTask();
		}else if(requestCode==doneRequestCode){
			getDoneTask();
		}
	}
}
