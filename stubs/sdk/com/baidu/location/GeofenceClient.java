// Stand-in for the Baidu location SDK: the geofence client, which the app creates but never uses.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

	public GeofenceClient(Context context) {
	}
}
