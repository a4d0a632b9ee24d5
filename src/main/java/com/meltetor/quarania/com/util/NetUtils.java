/*
 * Forwards to ValidateTools.isNetworkConnected, true only when an active network is connected.
 */
package com.meltetor.quarania.com.util;

import android.content.Context;

/**
 * 网络工具
 */
public class NetUtils {

	public static boolean haveNetworkConnection(Context context) {
		return ValidateTools.isNetworkConnected(context);
	}
}
