package com.brameria.tasktree.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;

/**
 * 已提交的凭证图片：每个网址一格，只供查看。
 */
public class DisplayAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] urls = new String[0];

	public DisplayAdapter(Activity context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(String[] urls) {
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public String getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.display_item, parent, false);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		SoftApplication.softApplication.bitmapUtils.display(iv_image, urls[position],
				SoftApplication.softApplication.listConfig);
		return convertView;
	}
}
