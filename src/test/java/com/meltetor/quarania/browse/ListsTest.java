package com.meltetor.quarania.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.fragment.DetailActivity;
import com.meltetor.quarania.com.ui.CityWideActivity;
import com.meltetor.quarania.com.ui.NationWideActivity;
import com.meltetor.quarania.com.ui.XianGruopActivity;
import com.meltetor.quarania.parame.ProductsModel;

import java.util.function.BooleanSupplier;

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

	/** XianGruopActivity pages to its 20 rows and, pulled, starts again with more to load; a layout pass between messages finds the list view told of each change. */
	@Test
	public void xianListPagesAndRefreshes() {
		XianGruopActivity xian = Robolectric.buildActivity(XianGruopActivity.class,
				new Intent().putExtra("cityName", "太原市")).setup().get();
		ListView list = (ListView) xian.findViewById(R.id.listView_city_fruitlist);
		laidOutUntil(list, () -> list.getAdapter().getCount() == 10 + 2);
		loadMore(list).performClick();
		laidOutUntil(list, () -> list.getAdapter().getCount() == 20 + 2);
		assertNull(loadMore(list));
		pull(list);
		laidOutUntil(list, () -> list.getAdapter().getCount() == 10 + 2);
		assertNotNull(loadMore(list));
	}

	/** A load-more asked while a pull is running, both replies in before the screen reads them: the pull shows page 1. */
	@Test
	public void xianListLoadMoreDuringAPull() throws InterruptedException {
		XianGruopActivity xian = Robolectric.buildActivity(XianGruopActivity.class,
				new Intent().putExtra("cityName", "太原市")).setup().get();
		ListView list = (ListView) xian.findViewById(R.id.listView_city_fruitlist);
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		Object shown = list.getAdapter();
		String first = ((ProductsModel) list.getAdapter().getItem(1)).getProductsId();
		pull(list);
		Thread.sleep(500);
		loadMore(list).performClick();
		Thread.sleep(500);
		waitFor(() -> list.getAdapter() != shown);
		assertEquals(first, ((ProductsModel) list.getAdapter().getItem(1)).getProductsId());
	}

	/** As waitFor, with the list laid out again (a little taller each time) before each look. */
	private static void laidOutUntil(ListView list, BooleanSupplier condition) {
		waitFor(() -> {
			list.layout(0, 0, 480, list.getBottom() + 1);
			return condition.getAsBoolean();
		});
	}
}
