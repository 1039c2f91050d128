/*
 * A single shared receiver routes in-app broadcasts by an int key. sendBroadCast puts the key in
 * an intent limited to this package. onReceive looks up the listener stored under that key and
 * calls it. Nothing is delivered until registerMyReceiver has been called, and
 * unRegisterMyReceiver needs the same context.
 */
package com.brameria.tasktree.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 应用内通用广播：按 key 发送，收到后交给该 key 下的监听者（如 1004 退出登录）
 */
public class CommonReceiver extends BroadcastReceiver {

	private static final String ACTION = "com.brameria.tasktree.action.COMMON";
	private static final String EXTRA_KEY = "key";

	private static CommonReceiver instance;

	/**
	 * Each key holds one listener, so setting a key again replaces its old listener.
	 */
	private final Map<Integer, IReceiverListener> listeners = new HashMap<Integer, IReceiverListener>();

	public static synchronized CommonReceiver getInstance() {
		if (instance == null) {
			instance = new CommonReceiver();
		}
		return instance;
	}

	/**
	 * 注册广播（仅本应用可发）
	 */
	public void registerMyReceiver(Context context) {
		IntentFilter filter = new IntentFilter(ACTION);
		// The flags overload exists from API 33 (TIRAMISU). RECEIVER_NOT_EXPORTED stops broadcasts
		// from other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	public void unRegisterMyReceiver(Context context) {
		context.unregisterReceiver(this);
	}

	public void setIReceiverListener(IReceiverListener listener, int key) {
		listeners.put(key, listener);
	}

	public void removeListener(int key) {
		listeners.remove(key);
	}

	/**
	 * 发送带 key 的广播
	 */
	public void sendBroadCast(Context context, int key) {
		Intent intent = new Intent(ACTION);
		// setPackage delivers the broadcast only to receivers in this app's package.
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_KEY, key);
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing key reads as -1. A key with no listener is dropped silently.
		IReceiverListener listener = listeners.get(intent.getIntExtra(EXTRA_KEY, -1));
		if (listener != null) {
			listener.doAfterReceived(intent);
		}
	}

	/**
	 * 广播回调
	 */
	public interface IReceiverListener {
		void doAfterReceived(Intent intent);
	}
}
