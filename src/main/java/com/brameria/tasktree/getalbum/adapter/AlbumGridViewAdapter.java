/*
 * Feeds a grid whose first cell is a camera icon and whose other cells show dataList's images,
 * each with a check box. The adapter only reads selectedDataList to set each box. A click hands
 * the index and both lists to the OnPhotoChoiceListener, which must change the selection itself.
 */
package com.brameria.tasktree.getalbum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.getalbum.util.ImageItem;

import java.util.ArrayList;

/**
 * 相册网格：位置 0 是拍照格，其后依次是 dataList 的图片，每张带一个勾选框。
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedDataList;
	private OnPhotoChoiceListener onPhotoChoiceListener;

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		// One extra cell for the camera: five images give six cells, and grid positions 1 to 5 map
		// to dataList indexes 0 to 4.
		return dataList.size() + 1;
	}

	/**
	 * The camera cell has no item, so position 0 gives null.
	 */
	@Override
	public ImageItem getItem(int position) {
		return position == 0 ? null : dataList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.plugin_camera_select_imageview, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.toggle_button);
		if (position == 0) {
			// 拍照格：只有图标，点击由 GridView 的 OnItemClickListener 处理
			imageView.setImageResource(R.drawable.chat_camera_icon);
			checkBox.setVisibility(View.GONE);
			// A recycled image cell may arrive here, so the box is hidden and its old listener
			// dropped, which keeps it from reporting a stale index.
			checkBox.setOnClickListener(null);
			return convertView;
		}
		final int index = position - 1;
		ImageItem item = dataList.get(index);
		SoftApplication.softApplication.bitmapUtils.display(imageView, item.imagePath,
				SoftApplication.softApplication.listConfig);
		// Shown again because the recycled view may have been the camera cell, which hid it.
		checkBox.setVisibility(View.VISIBLE);
		// The checked state is recomputed from selectedDataList on each bind, so it follows
		// changes the listener makes once the grid is redrawn.
		checkBox.setChecked(selectedDataList.contains(item));
		// A click (not a checked-change) reports, so binding a recycled cell reports nothing.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is reported until setOnPhotoChoiceListener has been called.
				if (onPhotoChoiceListener != null) {
					onPhotoChoiceListener.onPhotoChoice(index, checkBox.isChecked(), checkBox,
							selectedDataList, dataList);
				}
			}
		});
		return convertView;
	}

	public void setOnPhotoChoiceListener(OnPhotoChoiceListener l) {
		onPhotoChoiceListener = l;
	}

	/**
	 * 勾选框被点击时回调。
	 */
	public interface OnPhotoChoiceListener {
		/**
		 * @param pos 图片在 dataList 中的下标（网格位置减一）
		 * @param isChecked 点击后勾选框的状态
		 */
		void onPhotoChoice(int pos, boolean isChecked, CheckBox cb_photo_choice,
				ArrayList<ImageItem> selectedDataList, ArrayList<ImageItem> dataList);
	}
}
