// Stand-in for the Baidu map SDK: keeps the markers and the click listener; zoom, status and location layer change nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private OnMarkerClickListener mMarkerClickListener;

	BaiduMap() {
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker(((MarkerOptions) options).position);
		mMarkers.add(marker);
		return marker;
	}

	public void clear() {
		mMarkers.clear();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	/** For tests: the markers on the map, in the order added. */
	public List<Marker> getMarkers() {
		return mMarkers;
	}

	/** For tests: the listener a marker tap would reach. */
	public OnMarkerClickListener getOnMarkerClickListener() {
		return mMarkerClickListener;
	}
}
