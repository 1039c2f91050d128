package com.brameria.tasktree.main.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-down refresh layout of the home page.
 */
public class MySwipeView extends SwipeRefreshLayout {

	public MySwipeView(Context context) {
		super(context);
	}

	public MySwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
