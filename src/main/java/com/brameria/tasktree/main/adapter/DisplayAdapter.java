/*
 * Grid adapter for image URLs. setList wraps an array as the base adapter's list, and getView
 * loads each URL into a reused cell through the base class's bitmapUtils with the application's
 * listConfig.
 */
package com.brameria.tasktree.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.adapter.ArrayListAdapter;

import java.util.Arrays;

/**
 * 已提交的凭证图片：每个网址一格，只供查看。
 */
public class DisplayAdapter extends ArrayListAdapter<String> {

	public DisplayAdapter(Activity context) {
		super(context);
	}

	public void setList(String[] urls) {
		// Arrays.asList wraps the array in a fixed-size list without copying it.
		setList(Arrays.asList(urls));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when no recycled view is offered. The image is loaded again on
		// every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.display_item, parent, false);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		bitmapUtils.display(iv_image, getItem(position), SoftApplication.softApplication.listConfig);
		return convertView;
	}
}
