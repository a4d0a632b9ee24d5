/*
 * Drives HomeActivity after a location fix and checks where each tap leads, using opened to wait
 * for the started Intent, check its class and return it for its extras. Two tests also pick a city
 * through CityListActivity and hand the result back to Home with receiveResult, then watch the
 * grids reload. The tests depend on the test shop's data: 太原 has stores and city products, 北京 has
 * neither.
 */
package com.meltetor.quarania.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.meltetor.quarania.com.HomeActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.SearchActivity;
import com.meltetor.quarania.com.fragment.DetailActivity;
import com.meltetor.quarania.com.ui.CityListActivity;
import com.meltetor.quarania.com.ui.CityWideActivity;
import com.meltetor.quarania.com.ui.LocationActivity;
import com.meltetor.quarania.com.ui.LoginActivity;
import com.meltetor.quarania.com.ui.NationWideActivity;
import com.meltetor.quarania.com.ui.ShakeActivity;
import com.meltetor.quarania.com.ui.ShopDiatilAcitivity;
import com.meltetor.quarania.com.ui.ViewpageItemActivity;
import com.meltetor.quarania.com.widget.ContactItemInterface;
import com.meltetor.quarania.parame.ProductsModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends BrowseCase {

	/** Home for a fix in 太原: each tap opens its screen with what that screen reads. */
	@Test
	public void homeTapsOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		feedLocation(null, 37.8682, 112.5663, "太原市");
		GridView special = (GridView) home.findViewById(R.id.real_time_gridview_);
		GridView city = (GridView) home.findViewById(R.id.real_time_gridview_city);
		GridView stores = (GridView) home.findViewById(R.id.real_time_gridview);
		ViewPager banner = (ViewPager) home.findViewById(R.id.poster_pager);
		// Both adapters are set only once the server's replies are handled, so later taps wait for
		// them.
		waitFor(() -> stores.getAdapter() != null && banner.getAdapter() != null);

		((View) banner.getAdapter().instantiateItem(banner, 1000)).performClick();
		assertEquals(server.url() + "/app/huodong.html", opened(home, ViewpageItemActivity.class).getStringExtra("url_Path"));
		((View) banner.getAdapter().instantiateItem(banner, 1001)).performClick();
		Intent detail = opened(home, DetailActivity.class);
		assertEquals("101", ((ProductsModel) detail.getSerializableExtra("bundle_Serializable")).getProductsId());
		// Products reached from the banner carry cart type "0"; those from the city grid carry
		// "1".
		assertEquals("0", detail.getStringExtra("CarType"));
		tapRow(special, 1); // a share campaign, not logged in
		opened(home, LoginActivity.class);
		tapRow(city, 0);
		assertEquals("1", opened(home, DetailActivity.class).getStringExtra("CarType"));
		tapRow(stores, 0);
		opened(home, ShopDiatilAcitivity.class);

		GridView shortcuts = (GridView) home.findViewById(R.id.real_line_gridview);
		// The four shortcut cells, in order, open these four screens.
		Class<?>[] screens = {NationWideActivity.class, CityWideActivity.class, LocationActivity.class, ShakeActivity.class};
		for (int i = 0; i < 4; i++) {
			tapRow(shortcuts, i);
			opened(home, screens[i]);
		}
		home.findViewById(R.id.tv_search).performClick();
		opened(home, SearchActivity.class);
	}

	/** A fix where the shop has no stores, then 太原 picked from the city list: Home reloads for it. */
	@Test
	public void choosingACityReloadsHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		feedLocation(null, 39.9, 116.4, "北京市");
		ViewPager banner = (ViewPager) home.findViewById(R.id.poster_pager);
		waitFor(() -> banner.getAdapter() != null);
		GridView city = (GridView) home.findViewById(R.id.real_time_gridview_city);
		// For a city without stores the city grid is never given an adapter.
		assertNull(city.getAdapter());

		pickCity(home, "太原");
		waitFor(() -> city.getAdapter() != null);
		assertEquals("太原", text(home, R.id.navi_returnText));
		// After 太原 is picked the city grid holds the 4 city products of the test shop.
		assertEquals(4, city.getAdapter().getCount());
	}

	/** 太原 shown, then 北京 picked, where the shop has no city products: the grid keeps its rows and a tap opens one. */
	@Test
	public void aCityWithoutProductsKeepsTheShownRows() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		feedLocation(null, 37.8682, 112.5663, "太原市");
		GridView special = (GridView) home.findViewById(R.id.real_time_gridview_);
		GridView city = (GridView) home.findViewById(R.id.real_time_gridview_city);
		waitFor(() -> city.getAdapter() != null && special.getAdapter() != null);
		Object shown = special.getAdapter();

		pickCity(home, "北京");
		// A new adapter on the special grid shows the 北京 reply was handled; the city grid keeps
		// 太原's rows, so row 0 still opens a city product.
		waitFor(() -> special.getAdapter() != shown);
		tapRow(city, 0);
		assertEquals("1", opened(home, DetailActivity.class).getStringExtra("CarType"));
	}

	/** Home's city link, then the named city tapped in the list: the pick handed back to Home. */
	private static void pickCity(HomeActivity home, String name) {
		home.findViewById(R.id.nav_linear_back_XML).performClick();
		Intent pick = opened(home, CityListActivity.class);
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lv_city);
		int row = 0;
		// The named city must be among the rows, as the scan stops only on a match.
		while (!name.equals(((ContactItemInterface) list.getAdapter().getItem(row)).getDisplayInfo())) {
			row++;
		}
		tapRow(list, row);
		// The pick Intent, result code and result Intent are handed to Home, which receives them
		// as the result of the city list it started.
		shadowOf(home).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}
}
