package com.meltetor.quarania.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: Robolectric's own TabHost shadow only lists the tabs; this one lets the real
 * TabHost show each tab's content, which ShadowLocalActivityManager provides.
 */
@Implements(TabHost.class)
public class ShadowTabHostReal extends ShadowViewGroup {

	/** Robolectric's TabSpec shadow keeps the indicator to itself; the real one is needed. */
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecReal {
	}
}
