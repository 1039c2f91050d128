package com.brameria.tasktree.framework.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the simple list adapters: holds the rows (never null) and the activity ct.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Activity ct;
	private List<T> itemList = new ArrayList<T>();

	public MyBaseAdapter(Activity ct) {
		this.ct = ct;
	}

	public void setItemList(List<T> itemList) {
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
