/*
 * Drives the photo picker grid straight from the shared Bimp.tempSelectBitmap list, so any code
 * that changes that list must call notifyDataSetChanged. Each picked image gets a cell with a
 * delete button that removes it and then tells the optional listener. The cell at index size is
 * the add cell.
 */
package com.brameria.tasktree.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.util.Bimp;

/**
 * 已选图片网格：Bimp.tempSelectBitmap 的图片各占一格，每格可删除；未满 6 张时末尾多一个添加格。
 */
public class GridAdapter extends BaseAdapter {

	public static final int MAX_NUM = 6;

	private LayoutInflater inflater;
	private OnDelChoiceListener onDelChoiceListener;

	public GridAdapter(Activity context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		int size = Bimp.tempSelectBitmap.size();
		// For example, 2 picked images give 3 cells (two images plus the add cell), while 6 or
		// more give exactly 6 cells with no add cell.
		return size < MAX_NUM ? size + 1 : MAX_NUM;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item behind it, so it returns null.
		return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		ImageView iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
		// Once size reaches MAX_NUM, no position equals size, so no add cell is drawn.
		if (position == Bimp.tempSelectBitmap.size()) {
			// 添加格：点击由 GridView 的 OnItemClickListener 打开相册
			image.setImageResource(R.drawable.icon_addpic_unfocused);
			iv_del.setVisibility(View.GONE);
			// The listener is cleared because a recycled view may still carry a delete listener
			// from an earlier image cell.
			iv_del.setOnClickListener(null);
		} else {
			image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			iv_del.setVisibility(View.VISIBLE);
			iv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the value captured when this cell was bound.
					// notifyDataSetChanged rebinds every cell, so the captured positions match the
					// shorter list again.
					Bimp.tempSelectBitmap.remove(position);
					notifyDataSetChanged();
					if (onDelChoiceListener != null) {
						onDelChoiceListener.onDelChoice();
					}
				}
			});
		}
		return convertView;
	}

	public void setOnDelChoiceListener(OnDelChoiceListener l) {
		onDelChoiceListener = l;
	}

	/**
	 * 删除一张已选图片后回调。
	 */
	public interface OnDelChoiceListener {
		void onDelChoice();
	}
}
