package com.brameria.tasktree.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.tasktree.R;

/**
 * 最近访问城市的网格，每格一个城市名。
 */
public class LatestCityAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] names = new String[0];

	public LatestCityAdapter(Activity context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(String[] names) {
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	/**
	 * @return 城市名
	 */
	@Override
	public String getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.latest_city_item, parent, false);
		}
		TextView bt_city = (TextView) convertView.findViewById(R.id.bt_city);
		bt_city.setText(names[position]);
		return convertView;
	}
}
