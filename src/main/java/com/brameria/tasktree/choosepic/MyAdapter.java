/*
 * Binds each device image path to a grid cell, and marks the cells whose path is in the static
 * mSelectedImage list that ChoosePicActivity fills.
 */
package com.brameria.tasktree.choosepic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图网格：每格一张设备图片，已选中的图片显示选中标记。
 */
public class MyAdapter extends ArrayListAdapter<String> {

	/** 选中的图片路径，跨页面共用 */
	public static List<String> mSelectedImage = new ArrayList<String>();

	public MyAdapter(Activity context, List<String> paths) {
		super(context);
		// setList keeps this list itself, so getCount and getItem read the paths passed in.
		setList(paths);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pic, parent, false);
		}
		ImageView id_item_image = (ImageView) convertView.findViewById(R.id.id_item_image);
		ImageView id_item_select = (ImageView) convertView.findViewById(R.id.id_item_select);
		String path = getItem(position);
		bitmapUtils.display(id_item_image, path, SoftApplication.softApplication.listConfig);
		// The mark is set on every bind, both ways, so a recycled cell never keeps the mark of the
		// path it showed before.
		id_item_select.setImageResource(mSelectedImage.contains(path)
				? R.drawable.pictures_selected : R.drawable.picture_unselected);
		return convertView;
	}
}
