/*
 * Keeps one UIManager per activity in a static map. The first time ChangeUI is asked for a holder
 * class, it builds the holder by reflection and creates and initialises its view. On every call it
 * swaps the stored view into the container and calls onResume. destroy drops the activity's entry.
 * turnToAct starts an activity with optional extras.
 */
package com.brameria.tasktree.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one BaseHolder at a time in a container of an activity. Each holder is made once per
 * activity and kept in holderMap under its class name.
 */
public class UIManager {

	/**
	 * The map is static, so each entry holds its activity until destroy removes it.
	 */
	private static Map<Activity, UIManager> managers = new HashMap<Activity, UIManager>();

	public Map<String, BaseHolder> holderMap = new HashMap<String, BaseHolder>();

	private Map<String, View> viewMap = new HashMap<String, View>();

	private Activity activity;

	private UIManager(Activity activity) {
		this.activity = activity;
	}

	public static UIManager newInstance(Activity activity) {
		UIManager manager = managers.get(activity);
		if (manager == null) {
			manager = new UIManager(activity);
			managers.put(activity, manager);
		}
		return manager;
	}

	public void ChangeUI(Class<? extends BaseHolder> clazz, ViewGroup container) {
		String key = clazz.getName();
		BaseHolder holder = holderMap.get(key);
		if (holder == null) {
			try {
				// Each holder class needs a public constructor that takes an Activity. Any
				// reflection failure is rethrown as a RuntimeException.
				holder = clazz.getConstructor(Activity.class).newInstance(activity);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			holderMap.put(key, holder);
			// createView runs before initView, and each runs only once per holder class and
			// activity. Later calls reuse the stored view.
			viewMap.put(key, holder.createView());
			holder.initView();
		}
		// Only one holder's view sits in the container at a time. Views that are swapped out stay
		// cached in viewMap.
		container.removeAllViews();
		container.addView(viewMap.get(key), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		holder.onResume();
	}

	public void destroy() {
		managers.remove(activity);
	}

	public static void turnToAct(Context context, Class<?> clazz) {
		turnToAct(context, clazz, null);
	}

	public static void turnToAct(Context context, Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
}
