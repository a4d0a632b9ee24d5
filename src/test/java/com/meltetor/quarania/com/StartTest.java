/*
 * Covers app start: the splash screen handing on to MainActivity, Home loading from the server,
 * the update check downloading a newer version, the splash image kept between starts, and the skip
 * button. start() builds SplashScreen and advances the main looper 3000 ms so its delayed hand-on
 * runs. It then checks that MainActivity was started and the splash finished, and builds
 * MainActivity from that intent. The tab activities are built by ShadowLocalActivityManager, so
 * getActivity returns Home by its tab id.
 */
package com.meltetor.quarania.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.meltetor.quarania.ShopTest;
import com.meltetor.quarania.com.service.UpdateService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends ShopTest {

	/** Launcher -> MainActivity with its four tabs -> Home's content from the server for the fix. */
	@Test
	public void splashHandsOnToMainAndHomeLoadsFromTheServer() {
		MainActivity main = start();
		assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("shouye");

		// Feeds a fix for Taiyuan. Home shows that city name and fills its city grid and store
		// grid from the server.
		feedLocation(null, 37.8682, 112.5663, "太原市");
		GridView city = (GridView) home.findViewById(R.id.real_time_gridview_city);
		GridView stores = (GridView) home.findViewById(R.id.real_time_gridview);
		waitFor(() -> city.getAdapter() != null && stores.getAdapter() != null);
		assertEquals("太原市", ((TextView) home.findViewById(R.id.navi_returnText)).getText().toString());
		assertTrue(city.getAdapter().getCount() > 0);
		assertEquals(3, stores.getAdapter().getCount());
	}

	/** A newer version on the server: the dialog starts UpdateService, which fetches the file and offers it. */
	@Test
	public void updateCheckDownloadsTheNewVersion() {
		// The shop's version is shared with other tests, so it is raised here and restored in
		// finally even when an assertion fails.
		String held = server.shop.version;
		server.shop.version = "9.9";
		try {
			start();
			waitFor(() -> updateDialog() != null);
			AlertDialog dialog = updateDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the posted work so that the service start is recorded.
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
			assertEquals(server.rootUrl() + "/download/quarania.apk", service.getStringExtra("appUrl"));

			// Robolectric only records the started service, so it is built here and onStartCommand
			// is called by hand; it downloads the file and starts an ACTION_VIEW of it.
			UpdateService update = Robolectric.buildService(UpdateService.class, service).create().get();
			update.onStartCommand(service, 0, 1);
			waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
			Intent install = shadowOf(update).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// A non-empty file at the intent's path shows the download was written.
			assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
		} finally {
			server.shop.version = held;
		}
	}

	/** The start image the server names is fetched on one start and shown on the next. */
	@Test
	public void splashShowsTheStartImageFetchedBefore() {
		// Mode 0 is MODE_PRIVATE; the splash keeps the start image's URL in this file.
		android.content.SharedPreferences spf = RuntimeEnvironment.getApplication().getSharedPreferences("start_", 0);
		Robolectric.buildActivity(SplashScreen.class).setup();
		// The first start fetches the URL in the background, so its save is awaited.
		waitFor(() -> spf.getString("start_url", null) != null);
		assertTrue(spf.getString("start_url", null).startsWith(server.rootUrl() + "/"));

		// A second splash finds the saved URL and shows the image as a bitmap.
		SplashScreen next = Robolectric.buildActivity(SplashScreen.class).setup().get();
		android.graphics.drawable.Drawable shown = ((android.widget.ImageView) next.findViewById(R.id.img_splash_screen)).getDrawable();
		assertTrue(shown instanceof android.graphics.drawable.BitmapDrawable);
	}

	/** Skip hands on at once, and the splash's own hand-on does not follow it. */
	@Test
	public void skipStartsMainOnce() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.findViewById(R.id.tv_splash_screem).performClick();
		// Idling 3000 ms gives the splash's delayed hand-on its time to fire; the null that
		// follows shows that only the skip started MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/**
	 * Returns the shown AlertDialog whose message is the download prompt, or null so that waitFor
	 * keeps polling until it appears.
	 */
	private static AlertDialog updateDialog() {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && "是否下载新版本".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private static MainActivity start() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}
}
