/*
 * Tests the cart tab. The server's cart lines are grouped into one row per store, with its total,
 * line count and thumbnails. A touch on a row's front view starts the order screen for that store,
 * and swipe delete removes a store's lines. An empty cart and a logged-out user each get their own
 * state.
 */
package com.meltetor.quarania.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltetor.quarania.com.MainActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ShoppingCartActivity;
import com.meltetor.quarania.com.ui.ProductOvderActivity;
import com.meltetor.quarania.parame.ShopCartObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CartTabTest extends CartCase {

	/** The cart tab, once loaded, of a user with two lines at store 1 (city) and one at store 2. */
	private ShoppingCartActivity twoStoreCart() {
		login(100, true);
		cart("1", "101", 2);
		cart("1", "102", 1);
		cart("0", "201", 3);
		ShoppingCartActivity tab = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		ListView list = (ListView) tab.findViewById(R.id.slv_list);
		// Two children for three cart lines, because rows are per store, not per line.
		waitFor(() -> list.getChildCount() == 2);
		return tab;
	}

	@Test
	public void cartTabShowsOneRowPerStoreAndOpensItsOrder() {
		ShoppingCartActivity tab = twoStoreCart();
		ListView list = (ListView) tab.findViewById(R.id.slv_list);
		View row = list.getChildAt(0);
		assertEquals("柳巷鲜果店", text(row, R.id.tab3_buy_show_shop_Name_item));
		// Store 1: 101 ×2 at 6.80 plus 102 at 6.50 gives 20.10; X 2 件 counts its two lines, not
		// its three items.
		assertEquals("￥ 20.10", text(row, R.id.tv_totalprice_cart));
		assertEquals("X 2 件", text(row, R.id.tab3_listView_shop_Product_Num));
		// Store 2: 201 ×3 gives 27.00, so 9.00 each.
		assertEquals("￥ 27.00", text(list.getChildAt(1), R.id.tv_totalprice_cart));
		// row 0's view, reused as a scroll does, shows only the thumbnails of the store it now shows
		assertEquals(1, ((ViewGroup) list.getAdapter().getView(1, row, list).findViewById(R.id.mygallery)).getChildCount());
		assertEquals(2, ((ViewGroup) list.getAdapter().getView(0, row, list).findViewById(R.id.mygallery)).getChildCount());

		// The front view gets down and up touch events, as a finger would give the swipe list,
		// rather than a performClick.
		tap(list, row.findViewById(R.id.front));
		Intent order = shadowOf(tab).getNextStartedActivity();
		assertEquals(ProductOvderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(2, ((ShopCartObject) order.getSerializableExtra("orderListData")).getProductsModelList().size());
	}

	@Test
	public void emptyCartOffersShoppingWhichReturnsToTheHomeTab() {
		login(100, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 2 is the cart; its activity is looked up by the id discover in the tab host's
		// activity manager.
		main.getTabHost().setCurrentTab(2);
		ShoppingCartActivity tab = (ShoppingCartActivity) main.getLocalActivityManager().getActivity("discover");
		View empty = tab.findViewById(R.id.RelativeLayout_noData_text);
		waitFor(() -> tab.mBaseProgressDialog == null && empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.findViewById(R.id.RelativeLayout_Data_text).getVisibility());
		tab.findViewById(R.id.show_noData_text2).performClick();
		// The empty cart's shopping link switches the host back to tab 0.
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void loggedOutCartAsksToLogIn() {
		ShoppingCartActivity tab = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		assertEquals("是否登录?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Logged out, the tab shows the login question and leaves no progress dialog open.
		assertNull(tab.mBaseProgressDialog);
	}

	@Test
	public void swipeDeleteTakesTheStoreOutOfTheCartAndTheList() {
		ListView list = (ListView) twoStoreCart().findViewById(R.id.slv_list);
		// The row's delete action removes store 1's two lines on the server; only 201 remains, and
		// its store's row moves up to position 0.
		list.getChildAt(0).findViewById(R.id.example_row_b_action_2).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("201"), cartOnServer());
		assertEquals("亲贤街水果超市", text(list.getChildAt(0), R.id.tab3_buy_show_shop_Name_item));
	}
}
