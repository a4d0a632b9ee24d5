// Stand-in for the Baidu map SDK: a marker icon; the plain view draws none, so it holds nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	public void recycle() {
	}
}
