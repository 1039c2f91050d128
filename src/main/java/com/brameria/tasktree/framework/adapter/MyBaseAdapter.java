package com.brameria.tasktree.framework.adapter;

import android.app.Activity;

import java.util.List;

/**
 * Base of the simple list adapters: an ArrayListAdapter under the names they use, the activity ct
 * and setItemList.
 */
public abstract class MyBaseAdapter<T> extends ArrayListAdapter<T> {

	protected Activity ct;

	public MyBaseAdapter(Activity ct) {
		super(ct);
		this.ct = ct;
	}

	public void setItemList(List<T> itemList) {
		setList(itemList);
	}
}
