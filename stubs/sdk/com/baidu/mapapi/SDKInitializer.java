// Stand-in for the Baidu map SDK: the plain map view needs no initialising.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
