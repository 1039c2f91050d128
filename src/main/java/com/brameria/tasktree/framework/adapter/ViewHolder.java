package com.brameria.tasktree.framework.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up a child of a list row once and keeps it in a SparseArray set as the row's tag.
 */
public class ViewHolder {

	private ViewHolder() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
