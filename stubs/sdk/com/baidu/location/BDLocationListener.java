// Stand-in for the Baidu location SDK: the callback LocationClient hands its fixes to.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	/** The stand-in has no POI search, so this is never called. */
	default void onReceivePoi(BDLocation poiLocation) {
	}
}
