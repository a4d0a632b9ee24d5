/*
 * Opens the life-tips list from Settings, waits for the server's three tips, taps the second and
 * checks that its page shows the tip's title and loads its HTML from the server.
 */
package com.meltetor.quarania.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.LifeDetialView;
import com.meltetor.quarania.com.ui.LifeTipsActivity;
import com.meltetor.quarania.com.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LifeTipsTest extends MoneyTest {

	/** Settings -> 生活小常识: the tips from the server; a tap shows that tip's page. */
	@Test
	public void tipsListAndOneShown() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.life_tips).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		LifeTipsActivity tips = Robolectric.buildActivity(LifeTipsActivity.class, next).setup().get();
		ListView list = (ListView) tips.findViewById(R.id.urlListView);
		// The adapter's count includes the list's header and footer views, so three tips means
		// three more than those.
		waitFor(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount());

		// The first position after the headers plus 1 is the second tip, whose page is
		// tips/2.html.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
		Intent show = shadowOf(tips).getNextStartedActivity();
		LifeDetialView detail = Robolectric.buildActivity(LifeDetialView.class, show).setup().get();
		assertEquals("红枣的吃法", ((TextView) detail.findViewById(R.id.show_title_share)).getText().toString());
		assertEquals(server.url() + "/app/tips/2.html", shadowOf((android.webkit.WebView) detail.findViewById(R.id.show_webView01)).getLastLoadedUrl());
	}
}
