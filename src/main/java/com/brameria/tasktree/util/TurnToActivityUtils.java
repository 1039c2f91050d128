/*
 * Starts another activity from the given one, copying the bundle's entries into the intent's
 * extras only when a bundle is passed.
 */
package com.brameria.tasktree.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * @description 页面跳转
 */
public class TurnToActivityUtils {

	/**
	 * 打开 cls 页面，bundle 不为空时作为 extras 传入
	 */
	public static void turnToNormalActivity(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}
}
