package com.meltetor.quarania;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
