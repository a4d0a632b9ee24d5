// Stand-in for the Baidu location SDK: one location fix, built by LocationClient from an Android Location.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String city;

	BDLocation(double latitude, double longitude, float radius, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	/** Locality from the Geocoder, or null when no address was asked for or none is known. */
	public String getCity() {
		return city;
	}
}
