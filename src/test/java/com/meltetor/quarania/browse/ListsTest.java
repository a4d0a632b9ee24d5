package com.meltetor.quarania.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.fragment.DetailActivity;
import com.meltetor.quarania.com.ui.CityWideActivity;
import com.meltetor.quarania.com.ui.NationWideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends BrowseCase {

	/** The national list: pages of 10 until the shop's 20 products, then a pull starts again from page 1. */
	@Test
	public void nationalListPagesToTheTotal() {
		NationWideActivity nation = Robolectric.buildActivity(NationWideActivity.class).setup().get();
		ListView list = (ListView) nation.findViewById(R.id.listView_nation_fruitlist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10 + 2, list.getAdapter().getCount());
		loadMore(list).performClick();
		waitFor(() -> list.getAdapter().getCount() == 20 + 2);
		assertNull(loadMore(list));
		pull(list);
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		tapRow(list, 1);
		assertEquals("0", opened(nation, DetailActivity.class).getStringExtra("CarType"));
	}

	/** The city list holds the products of the city's stores; a city without stores says so. */
	@Test
	public void cityList() {
		CityWideActivity taiyuan = Robolectric.buildActivity(CityWideActivity.class,
				new Intent().putExtra("cityName", "太原市")).setup().get();
		ListView list = (ListView) taiyuan.findViewById(R.id.listView_city_fruitlist);
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		tapRow(list, 1);
		assertEquals("1", opened(taiyuan, DetailActivity.class).getStringExtra("CarType"));

		Robolectric.buildActivity(CityWideActivity.class, new Intent().putExtra("cityName", "北京")).setup();
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
