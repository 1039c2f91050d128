/*
 * Lets the user pick gallery photos or take new ones into the shared list Bimp.tempSelectBitmap,
 * capped at GridAdapter.MAX_NUM. Setup registers a receiver that refreshes the grid, then loads
 * every image bucket through AlbumHelper and flattens them into one list for AlbumGridViewAdapter.
 * Checkbox changes arrive through onPhotoChoice, and a tap on the first cell launches the camera;
 * each path updates the 完成(n/max) label. The left button clears the selection before closing,
 * while 完成 closes and keeps it.
 */
package com.brameria.tasktree.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.getalbum.adapter.AlbumGridViewAdapter;
import com.brameria.tasktree.getalbum.util.AlbumHelper;
import com.brameria.tasktree.getalbum.util.FileUtils;
import com.brameria.tasktree.getalbum.util.ImageBucket;
import com.brameria.tasktree.getalbum.util.ImageItem;
import com.brameria.tasktree.main.adapter.GridAdapter;
import com.brameria.tasktree.util.Bimp;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片 相机
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener,
		AlbumGridViewAdapter.OnPhotoChoiceListener, AdapterView.OnItemClickListener {
	private TextView tv_right;
	private Intent intent;

	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;

	private AlbumHelper helper;
	public static Bitmap bimap;

	private TextView tv;

	public static Bitmap bitmap;

	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;

	/**
	 * 所有图片数据
	 */
	public static List<ImageBucket> contentList;

	/**
	 * 所有图片项
	 */
	private ArrayList<ImageItem> dataList;

	/**
	 * 收到广播时刷新图片列表
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	private static final int TAKE_PICTURE = 1;

	@Override
	public void setContentLayout() {

		setContentView(R.layout.plugin_camera_album);

		// Registered here and unregistered in onDestroy. A broadcast with this action makes the
		// adapter redraw the grid.
		IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, intentFilter);

		// Both bitmaps go into static fields, so they outlive this activity and can be read from
		// other classes.
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.plugin_camera_no_pictures);

		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);

		ViewUtils.inject(this);
	}

	@Override
	public void initView() {

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		contentList = helper.getImagesBucketList(false);

		dataList = new ArrayList<ImageItem>();

		// Buckets are concatenated in the order AlbumHelper returns them. With no images the list
		// is empty, and the grid shows the myText view instead.
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}

		mTitleBar.setTitle("上传照片");

		mTitleBar.setRightText("完成");

		mTitleBar.setLeftBg(R.drawable.back);

		findViewById(R.id.rl_left).setOnClickListener(this);

		tv_right = (TextView) findViewById(R.id.tv_right);

		tv_right.setVisibility(View.VISIBLE);

		findViewById(R.id.rl_right).setOnClickListener(this);

		intent = getIntent();
		gridView = (GridView) findViewById(R.id.myGrid);
		// The adapter gets a reference to the shared selection list itself, so checks made here
		// and selections made elsewhere land in one list.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);

		gridImageAdapter.setOnPhotoChoiceListener(this);

		gridView.setOnItemClickListener(this);

		tv = (TextView) findViewById(R.id.myText);

		gridView.setEmptyView(tv);

		tv_right.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/"
				+ GridAdapter.MAX_NUM + ")");

		isShowOkBt();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			// Clears every selection, including ones made before this screen opened, because the
			// list is shared.
			Bimp.tempSelectBitmap.clear();
			finish();
			break;
		case R.id.rl_right:
			finish();
			break;

		default:
			break;
		}
	}

	// 拍照
	private void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		switch (requestCode) {
		case TAKE_PICTURE:
			// A capture is kept only when the camera returned OK and the cap isn't reached. The
			// thumbnail from the "data" extra is saved under a millisecond-timestamp name, and its
			// path is built from FileUtils.SDPATH, that name and ".JPEG".
			if (Bimp.tempSelectBitmap.size() < GridAdapter.MAX_NUM && resultCode == RESULT_OK) {

				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.imagePath = FileUtils.SDPATH + fileName
						+ ".JPEG";
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
				// The result comes after onRestart, so the count is shown again here.
				isShowOkBt();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 从已选列表中移除
	 * @param datas
	 * @return 是否已选中并被移除
	 */
	private boolean removeOneData(ImageItem datas) {
		// Removes the item only if it is already selected, refreshing the label, and returns
		// whether it was.
		boolean isSel = false;
		if (Bimp.tempSelectBitmap.contains(datas)) {
			Bimp.tempSelectBitmap.remove(datas);
			tv_right.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/"
					+ GridAdapter.MAX_NUM + ")");
			isSel = true;
		}
		return isSel;
	}

	/**
	 * 刷新完成按钮上的已选数量
	 */
	public void isShowOkBt() {
		// Writes 完成(n/N), with n the selection size and N the cap; with nothing selected it reads
		// 完成(0/N).
		if (Bimp.tempSelectBitmap.size() > 0) {
			tv_right.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/"
					+ GridAdapter.MAX_NUM + ")");
		} else {
			tv_right.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/"
					+ GridAdapter.MAX_NUM + ")");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Refreshes the count on returning from another screen, such as the camera.
	 */
	@Override
	protected void onRestart() {
		isShowOkBt();
		super.onRestart();
	}

	@Override
	public void onPhotoChoice(int pos, boolean isChecked,
			CheckBox cb_photo_choice, ArrayList<ImageItem> selectedDataList,
			ArrayList<ImageItem> dataList) {

		// At the cap every tap is rejected by unchecking, but an item already selected is still
		// removed, so the user can drop photos. Only a tap on an unselected item shows the limit
		// toast.
		if (Bimp.tempSelectBitmap.size() >= GridAdapter.MAX_NUM) {
			cb_photo_choice.setChecked(false);
			if (!removeOneData(dataList.get(pos))) {
				Toast.makeText(this, R.string.only_choose_num,
						200).show();
			}
		} else {

			if (isChecked) {
				// Prevents adding the same item twice if the checkbox reports checked again.
				if (!selectedDataList.contains(dataList.get(pos))) {
					Bimp.tempSelectBitmap.add(dataList.get(pos));
				}
				tv_right.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/"
						+ GridAdapter.MAX_NUM + ")");
			} else {
				Bimp.tempSelectBitmap.remove(dataList.get(pos));
				tv_right.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/"
						+ GridAdapter.MAX_NUM + ")");
			}

			isShowOkBt();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the first grid cell reacts here. It opens the camera unless the selection is
		// already full.
		if (position == 0) {

			if (Bimp.tempSelectBitmap.size() >= GridAdapter.MAX_NUM) {
				showToast("上传时最多可拍" + GridAdapter.MAX_NUM + "张照片");
			} else {
				photo();
			}
		}
	}
}
