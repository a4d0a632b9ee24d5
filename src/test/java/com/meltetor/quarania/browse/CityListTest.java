/*
 * Checks CityListActivity: its rows are sorted by their index key, a location fix fills in the
 * located city, the search box filters by pinyin or Chinese name, and tapping a row hands the city
 * back as the activity's result.
 */
package com.meltetor.quarania.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.CityListActivity;
import com.meltetor.quarania.com.widget.ContactItemInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CityListTest extends BrowseCase {

	/** The cities in pinyin order, the located city, the search box by pinyin or name, a tap returns the city. */
	@Test
	public void pickACity() {
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lv_city);
		// Comparing each row with the one before it (i - 1 with i) proves the whole list is in
		// non-decreasing key order.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			assertTrue(item(list.getAdapter(), i - 1).getItemForIndex().compareTo(item(list.getAdapter(), i).getItemForIndex()) <= 0);
		}
		feedLocation(null, 37.8682, 112.5663, "太原市");
		TextView located = (TextView) cities.findViewById(R.id.tv_select_city_list_name);
		waitFor(() -> "太原市".equals(located.getText().toString()));

		EditText search = (EditText) cities.findViewById(R.id.edt_content);
		search.setText("tai");
		// Fewer than 10 rows signals the filter has been applied; the index keys are then expected
		// in upper case, since lowercase "tai" must match rows containing "TAI".
		waitFor(() -> list.getAdapter().getCount() < 10);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue(item(list.getAdapter(), i).getItemForIndex().contains("TAI"));
		}
		search.setText("太原");
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		// The result code is 1 and the city comes back without its 市 suffix.
		assertEquals(1, shadowOf(cities).getResultCode());
		assertEquals("太原", shadowOf(cities).getResultIntent().getStringExtra("city"));
	}

	private static ContactItemInterface item(ListAdapter adapter, int i) {
		return (ContactItemInterface) adapter.getItem(i);
	}
}
