/*
 * Shows every image found by AlbumHelper in a grid and lets the user pick one. initView flattens
 * all buckets into one list of paths for MyAdapter. A tap replaces the single entry of the static
 * MyAdapter.mSelectedImage and redraws the grid. The confirm button ends with RESULT_OK, and the
 * caller reads the choice from that list.
 */
package com.brameria.tasktree.choosepic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.getalbum.util.AlbumHelper;
import com.brameria.tasktree.getalbum.util.ImageBucket;
import com.brameria.tasktree.getalbum.util.ImageItem;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择头像：网格列出设备上的图片，点一张选中（只选一张），点“确定”把它留在
 * MyAdapter.mSelectedImage 里并返回 RESULT_OK；返回键不带结果关闭。
 */
public class ChoosePicActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	@ViewInject(R.id.id_gridView)
	GridView id_gridView;

	private MyAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_choose_pic);
		// Injection must follow setContentView, since the @ViewInject fields are looked up in the
		// layout just set; BaseActivity runs this before initView, so the fields are ready there.
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle("选择图片");
		mTitleBar.setRightText("确定");
		mTitleBar.setLeftBg(R.drawable.back);
		findViewById(R.id.rl_left).setOnClickListener(this);
		findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_right).setOnClickListener(this);

		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		List<String> paths = new ArrayList<String>();
		for (ImageBucket bucket : helper.getImagesBucketList(true)) {
			for (ImageItem item : bucket.imageList) {
				paths.add(item.imagePath);
			}
		}
		adapter = new MyAdapter(this, paths);
		id_gridView.setAdapter(adapter);
		id_gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 只保留一张：新的选择替换旧的
		MyAdapter.mSelectedImage.clear();
		MyAdapter.mSelectedImage.add(adapter.getItem(position));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			finish();
			break;
		case R.id.rl_right:
			// The result carries no data. The list is static and is only cleared on a tap, so a
			// path picked on an earlier visit still counts if the user confirms without tapping.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
}
