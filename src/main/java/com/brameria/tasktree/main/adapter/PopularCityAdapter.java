/*
 * Reuses LatestCityAdapter's list handling and cell layout without any change.
 */
package com.brameria.tasktree.main.adapter;

import android.app.Activity;

/**
 * 热门城市的网格，格子与最近访问城市相同。
 */
public class PopularCityAdapter extends LatestCityAdapter {

	public PopularCityAdapter(Activity context) {
		super(context);
	}
}
