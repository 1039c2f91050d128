/*
 * Full-screen viewer that pages through image paths passed in the intent, starting at a given
 * position, and closes when any image is tapped.
 */
package com.brameria.tasktree.main.activity;

import android.os.Bundle;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.widget.MyViewPagerWithPageNum;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class BigImgActivity extends BaseActivity {

	@ViewInject(R.id.viewPager)
	private MyViewPagerWithPageNum viewPager;

	ArrayList<String> images = new ArrayList<String>();

	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Both flags are set ahead of super.onCreate, so they already hold when the base class's
		// onCreate runs.
		isAllowFullScreen = true;// 允许全屏
		isAllowOneTitle = false;
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.big_img);
		ViewUtils.inject(this);

	}

	@Override
	public void initView() {

		initData();

		viewPager.setOnClickItemListener(onClickItemListener);

	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		// Without extras the pager gets no data. A missing position defaults to 0, and a missing
		// images entry leaves images null, which initCycleImg skips.
		if (null != extras) {

			images = (ArrayList<String>) extras.getSerializable("images");
			position = extras.getInt("position");
			initCycleImg();
		}

	}

	private void initCycleImg() {

		if (null != images) {
			viewPager.setType(MyViewPagerWithPageNum.NO_SCAPE);
			viewPager.setData(images, position);
		}
	}

	MyViewPagerWithPageNum.OnClickItemListener onClickItemListener = new MyViewPagerWithPageNum.OnClickItemListener() {

		@Override
		public void onClickItem(int index) {
			finish();
		}
	};

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

}
