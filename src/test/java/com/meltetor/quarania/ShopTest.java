package com.meltetor.quarania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.meltetor.quarania.com.map.EGuoApplication;

import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/**
 * Base of the tests: one shop server stand-in on this machine for the whole run, and the app
 * pointed at it through the setting GlobalConstant reads before anything loads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
	protected static final ShopServer server;

	static {
		try {
			server = new ShopServer(0);
		} catch (java.io.IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		server.start();
		System.setProperty("quarania.url", server.url());
		System.setProperty("quarania.photo_url", server.rootUrl());
	}

	/** Runs the main looper until the condition holds: the app calls the server on its own threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Feeds Android a fix, and the client's geocoder the city of it (the app's client if null). */
	protected static void feedLocation(LocationClient client, double lat, double lng, String city) {
		Application app = RuntimeEnvironment.getApplication();
		if (client == null) {
			client = ((EGuoApplication) app).mLocationClient;
		}
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		Geocoder geocoder = ReflectionHelpers.getField(client, "mGeocoder");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}
}
