package com.meltetor.quarania.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * The host's part: Robolectric's own TabActivity shadow hands out a detached TabHost; this one
 * lets the real TabActivity find the TabHost of its layout.
 */
@Implements(TabActivity.class)
public class ShadowTabActivityReal extends ShadowActivityGroup {
}
