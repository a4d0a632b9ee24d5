// Stand-in for the Baidu location SDK: hands on to Android's LocationManager and Geocoder, on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager mManager;
	private final Geocoder mGeocoder;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final LocationListener mUpdates = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mGeocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	/** Asks the providers for a fix every scan span, and hands on the last known one first. A second start does nothing. */
	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		for (String provider : providers()) {
			mManager.requestLocationUpdates(provider, mOption.scanSpan, 0, mUpdates, Looper.getMainLooper());
		}
		requestLocation();
	}

	public void stop() {
		mStarted = false;
		mManager.removeUpdates(mUpdates);
	}

	/** Hands on the last known location (GPS first), if a provider has one. */
	public void requestLocation() {
		for (String provider : providers()) {
			final Location last = mManager.getLastKnownLocation(provider);
			if (last != null) {
				mMainHandler.post(new Runnable() {
					public void run() {
						deliver(last);
					}
				});
				return;
			}
		}
	}

	private List<String> providers() {
		List<String> names = new ArrayList<String>();
		if (mOption.openGps || mOption.mode == LocationClientOption.LocationMode.Hight_Accuracy) {
			names.add(LocationManager.GPS_PROVIDER);
		}
		names.add(LocationManager.NETWORK_PROVIDER);
		names.retainAll(mManager.getAllProviders());
		return names;
	}

	private void deliver(Location location) {
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(), city(location));
		for (BDLocationListener listener : mListeners) {
			listener.onReceiveLocation(fix);
		}
	}

	/** The Geocoder's locality for the fix, when the option asks for an address and one is found. */
	private String city(Location location) {
		if (!mOption.isNeedAddress || !Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return found == null || found.isEmpty() ? null : found.get(0).getLocality();
		} catch (IOException e) {
			return null;
		}
	}
}
