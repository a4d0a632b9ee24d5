/*
 * Runs the app in Robolectric as a demo, not a check: the splash, then the main screen built from
 * the intent the splash started, then a location fix, then a wait for the home store grid. It
 * prints each screen's visible text and saves a PNG of the main window.
 */
package com.meltetor.quarania;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.meltetor.quarania.com.HomeActivity;
import com.meltetor.quarania.com.MainActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.SplashScreen;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the test run; README: mvn -B -q test -Dtest=AppStart): the shop server
 * from stubs/, then the app booted in Robolectric from its launcher, with a location fix fed to
 * the device; prints what the screens show and saves target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ShopTest {

	@Test
	public void start() throws Exception {
		System.out.println("shop server at " + server.url());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		System.out.println("== splash: " + texts(splash.getWindow().getDecorView(), new StringBuilder()));
		// Advances the main looper by 3 s of simulated time so that delayed work posted by the
		// splash can run and start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();

		feedLocation(null, 37.8682, 112.5663, "太原市");
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("shouye");
		GridView stores = (GridView) home.findViewById(R.id.real_time_gridview);
		waitFor(() -> stores.getAdapter() != null);
		// About 2 s of looper time and 1 s of real time in 20 steps, letting replies from other
		// threads post back and settle before the screen is read.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		View screen = main.getWindow().getDecorView();
		System.out.println("== main screen: " + texts(screen, new StringBuilder()));

		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/start.png");
	}

	/**
	 * Walks the tree depth-first in child order and skips any subtree that is not shown; each
	 * non-empty TextView, buttons and edit fields included, adds " | " and its text.
	 */
	private static StringBuilder texts(View v, StringBuilder out) {
		if (!v.isShown()) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
