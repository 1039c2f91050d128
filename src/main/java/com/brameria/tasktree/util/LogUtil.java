/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.brameria.tasktree.util;

import android.util.Log;

/**
 * @description 日志输出
 */
public class LogUtil {

	private static final String TAG = "TaskTree";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}
}
