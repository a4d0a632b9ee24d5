package com.meltetor.quarania.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part, not app code: Robolectric cannot start the activities that TabActivity puts in
 * its tabs, so this shadow builds each tab's activity with Robolectric and hands back its window.
 * The host activity's pause and resume reach the current tab's activity, as on Android.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, ActivityController<? extends Activity>> activities = new LinkedHashMap<>();
	private ActivityController<? extends Activity> current;
	/** The host activity's state: a tab opened while it is resumed is resumed too. */
	private boolean resumed;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> activity = activities.get(id);
		if (activity == null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName(), true,
					RuntimeEnvironment.getApplication().getClassLoader()).asSubclass(Activity.class);
			// not made visible: TabHost adds the decor view to its own content
			activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
			activities.put(id, activity);
		}
		if (resumed && activity != current) {
			// one tab resumed at a time: the tab left is paused
			if (current != null) {
				current.pause();
			}
			activity.resume().postResume();
		}
		current = activity;
		return activity.get().getWindow();
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		resumed = false;
		if (current != null) {
			current.pause();
		}
	}

	@Implementation
	protected void dispatchResume() {
		resumed = true;
		if (current != null) {
			current.resume().postResume();
		}
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> activity = activities.get(id);
		return activity == null ? null : activity.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : current.get();
	}

	@Implementation
	protected String getCurrentId() {
		for (Map.Entry<String, ActivityController<? extends Activity>> e : activities.entrySet()) {
			if (e.getValue() == current) {
				return e.getKey();
			}
		}
		return null;
	}
}
