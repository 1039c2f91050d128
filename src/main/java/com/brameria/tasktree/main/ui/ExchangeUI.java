/*
 * Builds the exchange screen: the user's phone number and balance, a paged list of items to
 * exchange, and a button that fetches the balance again. createView inflates the layout and binds
 * the annotated views and click handler; initView relies on these to fill the header, attach the
 * adapter and load the first page. Tapping an item either offers to bind an Alipay account or asks
 * to confirm spending the item's price. A confirmed exchange fetches the balance again and reloads
 * the list from page 0. Refresh and load-more move startIndex and call initData, whose reply
 * replaces or extends beans.
 */
package com.brameria.tasktree.main.ui;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.bean.DataHull;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.login.bean.UserInfo;
import com.brameria.tasktree.main.activity.PersoninfoActivity;
import com.brameria.tasktree.main.adapter.ExchangeAdapter;
import com.brameria.tasktree.main.bean.AccountBean;
import com.brameria.tasktree.main.bean.ExchangeBean;
import com.brameria.tasktree.manager.BaseHolder;
import com.brameria.tasktree.manager.UIManager;
import com.brameria.tasktree.widget.CustomDialog;
import com.brameria.tasktree.widget.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * @description 兑换UI页面
 */
public class ExchangeUI extends BaseHolder implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	XListView xListView;

	@ViewInject(R.id.tv_money)
	TextView tv_money;
	@ViewInject(R.id.tv_name)
	TextView tv_name;

	@ViewInject(R.id.bt_refresh)
	Button bt_refresh;

	private ExchangeAdapter adapter;
	/**
	 * Sent as a string; refresh sets it to 0, each load-more adds 1.
	 */
	private int startIndex = 0;// 加载更多的第几页参数

	/**
	 * Read from SoftApplication in initView and again before each tap, balance refresh and
	 * exchange; initData uses whichever copy was read last.
	 */
	private UserInfo userInfo;

	public ExchangeUI(Activity context) {
		super(context);
	}

	/**
	 * Null until the first non-empty page arrives; page 0 replaces it with the reply's list.
	 */
	private List<ExchangeBean> beans;

	@Override
	public View createView() {
		View view = View.inflate(act, R.layout.main_exchange, null);
		// Must run before initView uses the fields, as it fills the @ViewInject views and hooks
		// turnToRefresh to bt_refresh.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initView() {
		userInfo = SoftApplication.softApplication.getUserInfo();

		tv_name.setText(userInfo.user.userPhone);
		// Shows the amount held in the cached user info; bt_refresh replaces the text with a value
		// from the server.
		tv_money.setText(userInfo.user.tsUserAccountDetail.accountAmount+"");
		xListView.setXListViewListener(this);
		adapter = new ExchangeAdapter(getActivity());
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);

		initData();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 and rows past the adapter list size are not items and are ignored.
				if (position <= 0 || position > adapter.getList().size())
					return;
				final ExchangeBean bean = (ExchangeBean) parent.getAdapter().getItem(position);
				
				// With an empty Alipay account, the dialog offers to open PersoninfoActivity to
				// bind one instead of exchanging. The user is read again, as a binding there
				// replaces it.
				userInfo = SoftApplication.softApplication.getUserInfo();
				if(userInfo.user.tsUserAccountDetail.alipayAccount.equals("")){
					if (null != bean) {
						final CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_exchange_message,
								R.style.CustomDialogTheme);

						TextView message = (TextView) dialog.findViewById(R.id.message);
						Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
						TextView tv_btn_title = (TextView) dialog.findViewById(R.id.tv_btn_title);

						tv_btn_title.setText("提示");
						message.setText("监测到你还没有绑定支付宝，无法完成提现或者充值操作，是否立即去绑定？");

						bt_confrim.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();// 隐藏弹窗
								UIManager.turnToAct(getActivity(), PersoninfoActivity.class);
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
				}else{
					if (null != bean) {
						final CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_exchange_message,
								R.style.CustomDialogTheme);

						TextView message = (TextView) dialog.findViewById(R.id.message);
						Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
						TextView tv_btn_title = (TextView) dialog.findViewById(R.id.tv_btn_title);

						tv_btn_title.setText("提示");
						// Html.fromHtml colours the price part of the message; a price of 50 shows
						// as 50 followed by the coin unit in that colour.
						message.setText(Html.fromHtml("确认消耗<font color='#ff7a7b'>" + bean.exchangeCutPrice + "F币</font>来兑换"
								+ bean.exchangeH1 + "券吗?"));
						
						bt_confrim.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();// 隐藏弹窗
								//判断是否有券
								if(bean.exchangeLimitCount>0){
									exchange(bean);
								}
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
				}
			}
		});

	}

	public void initData() {
		// Uses the userInfo field, so initView must have run first.
		Request request = RequestMaker.getInstance().getExchangeList(userInfo.user.userId, startIndex + "");
		mAct.getNetWorkDate(request, new SubBaseParser<ExchangeBean>(ExchangeBean.class),
				new OnCompleteListener<ExchangeBean>(getActivity()) {
					public void onCompleted(DataHull<ExchangeBean> result) {
						super.onCompleted(result);
					}

					@Override
					public void onSucess(ExchangeBean result, String resultString) {
						xListView.stopLoadMore();
						xListView.stopRefresh();
						if (null != result) {
							if (0 == result.errCode) {
								// An empty page only shows a toast and leaves the list as it is,
								// as when load-more goes past the last page.
								if (null != result.info && result.info.size() > 0) {
									if (startIndex == 0) {
										beans = result.info;
									} else {
										beans.addAll(result.info);
									}
									// Load-more is turned on once 20 or more rows are held;
									// initView is the only place that turns it off.
									if (beans.size() >= 20) {
										xListView.setPullLoadEnable(true);
									}
									adapter.setList(beans);
									adapter.notifyDataSetChanged();
								} else {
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
	public void onResume() {
		// Sets the title and hides both side buttons each time this screen resumes, before the
		// base resume runs.
		mMainTitleBar.setTitle("兑换处");
		mMainTitleBar.setLeftVisible(View.GONE);
		mMainTitleBar.setRightVisible(View.GONE);
		super.onResume();
	}

	@Override
	public void onRefresh() {
		startIndex = 0;
		initData();
	}

	@Override
	public void onLoadMore() {
		// For example 0 becomes 1, so the reply is appended to beans.
		startIndex++;
		initData();
	}

	@OnClick(R.id.bt_refresh)
	public void turnToRefresh(View v) {
		initAccountAmount();
	}

	/**
	 * @description 刷新账号金额
	 */
	private void initAccountAmount() {
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Only the balance TextView is updated from the reply; the cached user info is left as it
		// is.
		Request request = RequestMaker.getInstance().initAccountAmount(userInfo.user.userId);
		mAct.getNetWorkDate(request, new SubBaseParser<AccountBean>(AccountBean.class),
				new OnCompleteListener<AccountBean>(getActivity()) {
					public void onSucess(AccountBean result, String resultString) {
						if (null != result) {
							if (0 == result.errCode) {
								if (null != result.info) {
									tv_money.setText(result.info.accountAmount+"");
									Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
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
	 * @description 兑换
	 */
	private void exchange(final ExchangeBean bean) {
		userInfo = SoftApplication.softApplication.getUserInfo();
		// After a successful exchange, both the balance and the list are fetched again, the list
		// from its first page.
		Request request = RequestMaker.getInstance().initExchange(userInfo.user.userId, bean.exchangeId);
		// The exchange reply is parsed as AccountBean, but only its errCode and msg are read.
		mAct.getNetWorkDate(request, new SubBaseParser<AccountBean>(AccountBean.class),
				new OnCompleteListener<AccountBean>(getActivity()) {
					public void onSucess(AccountBean result, String resultString) {
						if (null != result) {
							if (0 == result.errCode) {
								Toast.makeText(getActivity(), "兑换成功", Toast.LENGTH_SHORT).show();
								// 刷新金额
								initAccountAmount();
								// 重新请求列表。
								onRefresh();
							} else {
								showToast(result.msg);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}

}
