package com.brameria.tasktree.framework.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.brameria.tasktree.application.SoftApplication;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows in a list (never null) and gives subclasses an
 * inflater, the image loader and the activity.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected BitmapUtils bitmapUtils;
	protected Activity mContext;
	private List<T> mList = new ArrayList<T>();

	public ArrayListAdapter(Activity context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = SoftApplication.softApplication.bitmapUtils;
	}

	public List<T> getList() {
		return mList;
	}

	public void setList(List<T> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
