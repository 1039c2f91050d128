/*
 * Grid of city names. setList wraps a name array as the base list, and getView writes each name
 * into a reused cell's text view.
 */
package com.brameria.tasktree.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.adapter.ArrayListAdapter;

import java.util.Arrays;

/**
 * 最近访问城市的网格，每格一个城市名（getItem 返回城市名）。
 */
public class LatestCityAdapter extends ArrayListAdapter<String> {

	public LatestCityAdapter(Activity context) {
		super(context);
	}

	/**
	 * Arrays.asList wraps the array in a fixed-size list without copying it.
	 */
	public void setList(String[] names) {
		setList(Arrays.asList(names));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.latest_city_item, parent, false);
		}
		TextView bt_city = (TextView) convertView.findViewById(R.id.bt_city);
		bt_city.setText(getItem(position));
		return convertView;
	}
}
