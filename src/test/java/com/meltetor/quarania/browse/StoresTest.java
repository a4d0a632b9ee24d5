/*
 * Checks the store list screen, given a fix saved as Home leaves it and then a live one from
 * feedLocation. The stores show with their distances both in a pull list and as map markers. A tap
 * in either place sets the static Constant.storeModel and Constant.isOrderFlag before the shop
 * screen starts, and the tests read those statics back. MapListView is then built from the stores
 * carried on the markers.
 */
package com.meltetor.quarania.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.LocationActivity;
import com.meltetor.quarania.com.ui.MapListView;
import com.meltetor.quarania.com.ui.ShopDiatilAcitivity;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.widget.CreatListView;
import com.meltetor.quarania.parame.StoreModel;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class StoresTest extends BrowseCase {

	/** The stores around Home's fix, nearest first with their distance, in the list and on the map; both open the shop. */
	@Test
	public void nearbyStoresOpenTheirShop() {
		SharedPreferencesSave saved = SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication());
		saved.saveStringValue(Constant.Save_user_lat, "37.8682"); // as Home leaves its first fix
		saved.saveStringValue(Constant.Save_user_lng, "112.5663");
		LocationActivity stores = Robolectric.buildActivity(LocationActivity.class).setup().get();
		feedLocation(null, 37.87, 112.57, "太原市");
		ListView list = (ListView) stores.findViewById(R.id.loaction_data_ListView);
		// 3 + 2 counts the three stores plus the list's header and footer rows, which is why store
		// rows start at position 1.
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("柳巷鲜果店", rowText(list, 1, R.id.show_shop_Name_item));
		assertEquals("0 米", rowText(list, 1, R.id.shop_location_Length_item));
		// About 3680 m shows as 3.7 公里, in kilometres to one decimal.
		assertEquals("3.7 公里", rowText(list, 2, R.id.shop_location_Length_item));

		tapRow(list, 1);
		opened(stores, ShopDiatilAcitivity.class);
		assertEquals("1", Constant.storeModel.getStoreId());
		assertFalse(Constant.isOrderFlag); // DistanceUtil: 0 m, inside its 5000 m
		tapRow(list, 2);
		opened(stores, ShopDiatilAcitivity.class);
		assertTrue(Constant.isOrderFlag); // about 3680 m, beyond its 3000 m
		BaiduMap map = ((MapView) stores.findViewById(R.id.bmapView_lcoation)).getMap();
		assertEquals(3, map.getMarkers().size());
		// The marker listener is called directly with marker 1, the second store; its popup shows
		// the same distance as the list row.
		map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(1));
		assertEquals("距您 3.7 公里", ((TextView) inPopup(stores, R.id.popview_ju_mi)).getText().toString());
		tapPopup(stores);
		opened(stores, ShopDiatilAcitivity.class);
		assertEquals("2", Constant.storeModel.getStoreId());

		// the store map, handed these stores: a marker each, and a popup with the store's logo
		ArrayList<StoreModel> near = new ArrayList<StoreModel>();
		// Each marker carries its StoreModel as the serializable StoreData extra, so MapListView
		// is handed the very stores drawn on the first map.
		for (Marker m : map.getMarkers()) {
			near.add((StoreModel) m.getExtraInfo().getSerializable("StoreData"));
		}
		MapListView storeMap = Robolectric.buildActivity(MapListView.class,
				new Intent().putExtra("StoreObjList", near)).setup().get();
		BaiduMap drawn = ((MapView) storeMap.findViewById(R.id.bmapView)).getMap();
		assertEquals(3, drawn.getMarkers().size());
		drawn.getOnMarkerClickListener().onMarkerClick(drawn.getMarkers().get(0));
		ImageView logo = (ImageView) inPopup(storeMap, R.id.show_user_img);
		// The logo loads asynchronously into the popup, so the test waits for a drawable rather
		// than checking at once.
		waitFor(() -> logo.getDrawable() != null);
	}

	/** Opened from the zones tab before Home has a fix: a pull before any page, then the stores; the map is back after a pause. */
	@Test
	public void openedBeforeHomeHasAFix() {
		// No lat/lng is saved here, so the screen starts without a fix; the pull to refresh is
		// fired through the list's mListViewListener field, read by reflection, before any page
		// has loaded.
		ActivityController<LocationActivity> opened = Robolectric.buildActivity(LocationActivity.class).setup();
		LocationActivity stores = opened.get();
		ListView list = (ListView) stores.findViewById(R.id.loaction_data_ListView);
		((CreatListView.ListViewListener) ReflectionHelpers.getField(list, "mListViewListener")).onRefresh();
		feedLocation(null, 37.87, 112.57, "太原市");
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		// After a pause and resume the map's container must be visible again.
		opened.pause().resume();
		assertEquals(View.VISIBLE, stores.findViewById(R.id.Linear_Context_xml).getVisibility());
	}

	/**
	 * Builds a fresh row with no view to reuse, so it reads what the adapter binds for that
	 * position, not what is laid out on screen.
	 */
	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Starts at the popup's title and climbs through the parents until a view has a click
	 * listener; the title itself counts if it has one.
	 */
	private static void tapPopup(android.app.Activity a) {
		View v = inPopup(a, R.id.popview_title_txt);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}
}
