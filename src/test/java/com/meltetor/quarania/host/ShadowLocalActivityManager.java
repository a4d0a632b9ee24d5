package com.meltetor.quarania.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part, not app code: Robolectric cannot start the activities that TabActivity puts in
 * its tabs, so this shadow builds each tab's activity with Robolectric and hands back its window.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, Activity> activities = new LinkedHashMap<>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Activity activity = activities.get(id);
		if (activity == null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName(), true,
					RuntimeEnvironment.getApplication().getClassLoader()).asSubclass(Activity.class);
			// not made visible: TabHost adds the decor view to its own content
			activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume()
					.postResume().get();
			activities.put(id, activity);
		}
		current = activity;
		return activity.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@Implementation
	protected String getCurrentId() {
		for (Map.Entry<String, Activity> e : activities.entrySet()) {
			if (e.getValue() == current) {
				return e.getKey();
			}
		}
		return null;
	}
}
