/*
 * Reads the active network from ConnectivityManager to tell whether a connection exists and
 * whether it is Wi-Fi or another type.
 */
package com.meltetor.quarania.com.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class ValidateTools {

	/**
	 * 网络连接类型
	 */
	public enum NetWorkState {
		NONE, WIFI, MOBILE
	}

	/**
	 * 判断是否有可用的网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as disconnected.
		return info != null && info.isConnected();
	}

	/**
	 * Same result as isNetworkConnected.
	 */
	public static boolean isNetWord(Context context) {
		return isNetworkConnected(context);
	}

	/**
	 * 获取当前连接类型
	 */
	public static NetWorkState getConnectState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetWorkState.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetWorkState.WIFI;
		}
		// Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
		return NetWorkState.MOBILE;
	}
}
