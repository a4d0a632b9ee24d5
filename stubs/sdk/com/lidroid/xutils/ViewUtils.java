// Stand-in for xUtils: view injection; the app has no annotated fields, so there is nothing to inject.
package com.lidroid.xutils;

import android.app.Activity;

public class ViewUtils {

	public static void inject(Activity activity) {
	}
}
