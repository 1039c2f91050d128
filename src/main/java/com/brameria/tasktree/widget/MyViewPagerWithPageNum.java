/*
 * Shows a looping carousel of network images with a "current/total" page label, auto-advancing
 * every five seconds. Each setData call stores the URL list, sizes the label and attaches an
 * adapter with a huge page count, so any page index is mapped back onto an image by taking it
 * modulo the image count. A Handler reposts a Runnable that steps the pager forward. Any user
 * scroll cancels that Runnable, and pauseChangeImg or a new setData call posts it again. Clicks
 * are reported to an optional listener as an image index, which setPostData keeps aligned with its
 * filtered beans.
 */
package com.brameria.tasktree.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.cacheimage.NetWorkImageView;
import com.brameria.tasktree.main.bean.FocusListBean;
import com.brameria.tasktree.util.DensityUtil;
import com.brameria.tasktree.util.LogUtil;
import com.brameria.tasktree.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The context passed to every constructor must be an Activity, since each one casts it and would
 * throw otherwise.
 */
public class MyViewPagerWithPageNum extends LinearLayout {

	@ViewInject(R.id.subViewPager)
	private CustomViewPager subViewPager;
	@ViewInject(R.id.tv_pageNum)
	private TextView tv_pageNum;

	private MyPagerAdapter pagerAdapter;
	/**
	 * Shared by every page view, giving each image 10dp of horizontal margin.
	 */
	private RelativeLayout.LayoutParams img_param;
	private Activity mContext;

	/**
	 * Rebuilt in step with img_list by setData. The adapter uses its size as the modulus for page
	 * positions.
	 */
	private List<NetWorkImageView> list = new ArrayList<NetWorkImageView>();
	private int type = 0;
	/**
	 * The denominator of the page label, set to the image count on each non-empty setData.
	 */
	private int totalNum = 3;
	private int currentItem = 0;
	private boolean isRunning = true;
	private Handler handler = new Handler();
	private List<String> img_list;

	private OnClickItemListener onClickItemListener;
	private int mHeight;
	private List<FocusListBean> mPhotoBeans;
	public static final int TIME = 5000; // 5s

	public static final int NO_SCAPE = 10;

	private int mType = 0;

	public MyViewPagerWithPageNum(Context context) {
		super(context);
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this,
				true);
		ViewUtils.inject(this);
		init();
	}

	public MyViewPagerWithPageNum(Context context, int height) {
		super(context);
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this,
				true);
		ViewUtils.inject(this);
		this.mHeight = height;
		init();
	}

	/**
	 * When inflated from XML, this constructor uses a different layout from the code constructors.
	 * Both layouts must define the two injected view ids.
	 */
	public MyViewPagerWithPageNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.viewpager_withnum, this,
				true);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		pagerAdapter = new MyPagerAdapter();
		img_param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		img_param.leftMargin = DensityUtil.dip2px(mContext, 10);
		img_param.rightMargin = DensityUtil.dip2px(mContext, 10);
		DensityUtil.getScreenWidth(mContext);
		// Three empty placeholders make the pager and label usable as "1/3" before real data
		// arrives. They also start the auto-advance.
		List<String> temp_list = new ArrayList<String>();
		temp_list.add("");
		temp_list.add("");
		temp_list.add("");
		this.setData(temp_list);
		subViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// With 3 images, page 7 gives 7 % 3 = 1, and the label shows "2/3".
				int i = 0;
				if (img_list == null || img_list.isEmpty()) {
					i = position;
				} else {
					i = position % img_list.size();
				}
				tv_pageNum.setText(i + 1 + "/" + totalNum);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Any drag or settle cancels auto-advance. It stays off until pauseChangeImg or
				// setData posts the Runnable again.
				stopChangeImg();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				stopChangeImg();
			}
		});
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// A near-endless count lets the user swipe in either direction without reaching an
			// end. Real images repeat through the modulo in instantiateItem.
			return Integer.MAX_VALUE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			int i = position % list.size();
			final int nowPosition;
			// A negative remainder is shifted into the range from 0 to size−1.
			if (i < 0) {
				nowPosition = i + list.size();
			} else {
				nowPosition = i;
			}
			NetWorkImageView iv = new NetWorkImageView(mContext);
			iv.setLayoutParams(img_param);
			if (mType != NO_SCAPE) {
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			// img_list and list are always replaced together in setData, so nowPosition is also
			// valid for img_list.
			iv.loadBitmap(img_list.get(nowPosition),
					R.drawable.banner_default, true);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickItemListener != null) {
						onClickItemListener.onClickItem(nowPosition
								% list.size());
					}
				}
			});
			container.addView(iv);
			return iv;
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// If no list has been set, currentItem keeps its last value and the pager is simply
			// set to it again.
			if (img_list != null) {

				currentItem = subViewPager.getCurrentItem();
				currentItem++;
			}
			subViewPager.setCurrentItem(currentItem);
			// Reschedules itself, so one post keeps the carousel advancing until removeCallbacks
			// cancels it.
			handler.postDelayed(this, TIME);
		}
	};

	/**
	 * 设置数据 加载网络图片
	 * 
	 * @param img_list
	 */
	public void setData(List<String> img_list) {
		// A null or empty list leaves the current images, label and timer untouched.
		if (img_list == null || img_list.isEmpty()) {
			return;
		}
		list.clear();
		this.img_list = img_list;
		totalNum = img_list.size();
		tv_pageNum.setText("1" + "/" + totalNum);
		for (int x = 0; x < img_list.size(); x++) {
			NetWorkImageView iv = new NetWorkImageView(mContext);
			iv.loadBitmap(img_list.get(x), R.drawable.banner_default, true);
			list.add(iv);
		}
		// Setting the adapter again makes the pager rebuild its pages from the new list.
		subViewPager.setAdapter(pagerAdapter);
		startChangeImg();
	}

	/**
	 * 设置数据 加载网络图片
	 * 
	 * @param img_list
	 */
	public void setData(List<String> img_list, int position) {
		if (img_list == null || img_list.isEmpty()) {
			return;
		}
		list.clear();
		this.img_list = img_list;
		totalNum = img_list.size();
		tv_pageNum.setText((position + 1) + "/" + totalNum);
		for (int x = 0; x < img_list.size(); x++) {
			NetWorkImageView iv = new NetWorkImageView(mContext);
			iv.loadBitmap(img_list.get(x), R.drawable.banner_default, true);
			list.add(iv);
		}
		subViewPager.setAdapter(pagerAdapter);
		// The label shows position+1 while the pager moves to that raw position. The two agree
		// when position is below the image count.
		subViewPager.setCurrentItem(position); 
		startChangeImg();
	}

	/**
	 * 设置数据 加载网络图片
	 * 
	 * @param beans
	 */
	public void setPostData(List<FocusListBean> beans) {
		// Only beans whose path passes StringUtil.isNotNull are kept, so index n here matches
		// image n. If none pass, setData returns early, and the old images stay over an empty bean
		// list.
		mPhotoBeans = new ArrayList<FocusListBean>();
		List<String> images = new ArrayList<String>();
		for (FocusListBean bean : beans) {
			if (StringUtil.isNotNull(bean.productImagePath)) {
				images.add(bean.productImagePath);
				mPhotoBeans.add(bean);
				LogUtil.log("==" + bean.productImagePath);
			}
		}
		setData(images);
	}

	/** The kept bean of the image at this position, as onClickItem reports it. */
	public FocusListBean getPhotoBean(int position) {
		return mPhotoBeans.get(position);
	}

	public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
		this.onClickItemListener = onClickItemListener;
	}

	public void startChangeImg() {
		handler.postDelayed(runnable, TIME);
	}

	public void pauseChangeImg() {
		// Removing before reposting restarts the full five-second wait rather than adding a second
		// pending Runnable.
		handler.removeCallbacks(runnable);
		startChangeImg();
	}

	public void stopChangeImg() {
		handler.removeCallbacks(runnable);
	}

	public void setType(int type) {
		mType = type;
	}

	public interface OnClickItemListener {
		public void onClickItem(int position);
	}
}
