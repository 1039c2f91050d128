/*
 * Builds the home tab: it inflates the main layout, adds a header holding a focus-image pager, and
 * fills a feed list from a server request keyed by the user id and startIndex. initView turns on
 * the refresh spinner, builds the header and list, then calls getData. Pull-to-refresh and setCity
 * call getData again, and onCompleted turns the spinner off. setCity with no id first looks the id
 * up by name through getIdByName, which calls setCity back with the region's name and id. Taps on
 * feed rows or pager images open detail activities, passing the tapped bean as a Serializable
 * under "bean".
 */
package com.brameria.tasktree.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.bean.BaseResponse;
import com.brameria.tasktree.framework.bean.DataHull;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.login.bean.UserInfo;
import com.brameria.tasktree.main.activity.CityListActivity;
import com.brameria.tasktree.main.activity.HomeDetailsActivity;
import com.brameria.tasktree.main.activity.SpinerDetailActivity;
import com.brameria.tasktree.main.adapter.HomeAdapter;
import com.brameria.tasktree.main.bean.AreaBean;
import com.brameria.tasktree.main.bean.FeedListBean;
import com.brameria.tasktree.main.bean.HomeBean;
import com.brameria.tasktree.main.view.MySwipeView;
import com.brameria.tasktree.manager.BaseHolder;
import com.brameria.tasktree.manager.UIManager;
import com.brameria.tasktree.util.LogUtil;
import com.brameria.tasktree.util.StringUtil;
import com.brameria.tasktree.widget.ForbidSildListView;
import com.brameria.tasktree.widget.MyTitleBar;
import com.brameria.tasktree.widget.MyViewPagerWithPageNum;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class HomeUI extends BaseHolder implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	/**
	 * Request code passed to startActivityForResult when the title bar's left button opens
	 * CityListActivity.
	 */
	public static final int REQUST_CITY = 1110;
	@ViewInject(R.id.ll_headerLayout)
	LinearLayout ll_headerLayout;
	@ViewInject(R.id.mViewPager)
	MyViewPagerWithPageNum mViewPager;
	@ViewInject(R.id.xListView)
	ForbidSildListView xListView;
	@ViewInject(R.id.mSwipeLayout)
	MySwipeView mSwipeLayout;
	@ViewInject(R.id.sv_home)
	public ScrollView sv_home;
	protected List<BaseResponse> baseList = new ArrayList<BaseResponse>();
	private HomeAdapter adapter;
	private UserInfo userInfo;
	/**
	 * Read once at construction from the application. It is shown on the title bar's left button
	 * and replaced only by setCity.
	 */
	private String locationCity = SoftApplication.softApplication.getLocationCity();
	/**
	 * Sent to the server as text, so 0 becomes "0". At 0 the fetched feed replaces list; any other
	 * value appends to it.
	 */
	private int startIndex = 0;
	/**
	 * Feed rows kept across loads. The first page sets it, and later pages are added to this same
	 * object.
	 */
	private List<FeedListBean> list;

	public HomeUI(Activity act) {
		super(act);
	}

	@Override
	public View createView() {
		View view = View.inflate(act, R.layout.main_home, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initView() {
		LogUtil.log("[HomeUI]==initView");
		// The spinner is shown before the first load, and getData's onCompleted hides it.
		mSwipeLayout.setRefreshing(true);
		initHeaderView();
		initListView();
		// Called after initListView, because the success callback uses adapter and would fail if
		// it were still null.
		getData();
	}

	@SuppressLint("NewApi")
	public void onResume() {
		LogUtil.log("[HomeUI]==onresume");
		mMainTitleBar.setTitle("赚钱");
		mMainTitleBar.setRightVisible(View.GONE);
		// The left button shows the current city and opens the city picker, so it is set again on
		// every resume.
		mMainTitleBar.setLeftText(locationCity);
		mMainTitleBar.setLeftVisible(View.VISIBLE);
		mMainTitleBar.setOnClickLeftListener(onClickLeftListener);
		super.onResume();
	}

	private MyTitleBar.OnClickLeftListener onClickLeftListener = new MyTitleBar.OnClickLeftListener() {
		@Override
		public void onTitleClickLeft() {
			act.startActivityForResult(new Intent(act, CityListActivity.class), REQUST_CITY);
		}
	};

	private void initHeaderView() {
		View view = View.inflate(getActivity(), R.layout.home_header, null);
		// Injects fields a second time, this time against the header view, so fields whose ids
		// live in the header layout get bound.
		ViewUtils.inject(this, view);
		ll_headerLayout.addView(view);
	}

	private void initListView() {
		mSwipeLayout.setOnRefreshListener(this);
		adapter = new HomeAdapter(getActivity());
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(this);
	}

	/**
	 * A null or empty cityId starts a lookup by name, which calls back into this method with the
	 * server's region id. A non-empty id updates the title, stores the city app-wide and reloads
	 * the feed.
	 */
	public void setCity(String cityName, String cityId) {
		if (StringUtil.isNullOrEmpty(cityId)) {
			getIdByName(cityName);
		} else {
			locationCity = cityName;
			mMainTitleBar.setLeftText(locationCity);
			SoftApplication.softApplication.setCity(cityName, cityId);
			mSwipeLayout.setRefreshing(true);
			getData();
		}
	}

	private void getData() {
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Assumes the stored user info has a non-null user, because userId is read without a
		// check.
		Request request = RequestMaker.getInstance().getHomeRequest(
				userInfo.user.userId, startIndex + "");
		mAct.getNetWorkDate(request,
				new SubBaseParser<HomeBean>(HomeBean.class),
				new OnCompleteListener<HomeBean>(getActivity()) {
					@Override
					public void onSucess(HomeBean result, String resultString) {
						// An error, or an answer without info, keeps what is shown.
						if (result.errCode != 0 || result.info == null) {
							// A non-zero errCode shows the server's msg. Otherwise the info was
							// null, and the local server_error string is shown.
							showToast(result.errCode != 0 ? result.msg : getString(R.string.server_error));
							return;
						}
						// Only startIndex decides whether the list is replaced or extended.
						if (startIndex == 0) {
							list = result.info.feedList;
						} else {
							list.addAll(result.info.feedList);
						}
						adapter.setItemList(list);
						adapter.notifyDataSetChanged();
						// The focus pager is refilled, and its click listener set again, on every
						// successful load.
						mViewPager.setPostData(result.info.focusList);
						// A tap on a focus image opens that bean's detail page.
						mViewPager.setOnClickItemListener(new MyViewPagerWithPageNum.OnClickItemListener() {
							@Override
							public void onClickItem(int position) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("bean", mViewPager.getPhotoBean(position));
								UIManager.turnToAct(getActivity(), SpinerDetailActivity.class, bundle);
							}
						});
					}

					// Hides the spinner started by initView, setCity or the pull gesture, then
					// falls through to the default completion handling.
					public void onCompleted(DataHull<HomeBean> result) {
						mSwipeLayout.setRefreshing(false);
						super.onCompleted(result);
					};
				});
	}

	protected void getIdByName(String cityName) {
		Request request = RequestMaker.getInstance().getCity(cityName);
		mAct.getNetWorkDate(request,
				new SubBaseParser<AreaBean>(AreaBean.class),
				new OnCompleteListener<AreaBean>(getActivity()) {

					@Override
					public void onSucess(AreaBean result, String resultString) {
						// When region is null nothing changes, and no spinner has been started.
						if (result.region != null)
							HomeUI.this.setCity(result.region.fLocalname,
									result.region.fRegionid);

					}

				});
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is read from the parent's adapter, so the position matches what the adapter
		// returns.
		FeedListBean feedListBean = (FeedListBean) parent.getAdapter().getItem(
				position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", feedListBean);
		UIManager.turnToAct(getActivity(), HomeDetailsActivity.class, bundle);
	}
}
