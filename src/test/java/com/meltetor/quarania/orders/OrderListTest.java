/*
 * Exercises the two order list screens against the test shop that the base class fills. Each test
 * logs in a fresh user, places orders through order(), builds the list activity and polls until
 * its adapter has loaded. The city test starts from the Me tab's city-order link, checks one row's
 * fields, then taps that row into the detail screen. The nationwide test checks that the list
 * loads four orders at a time and that its footer fetches the rest.
 */
package com.meltetor.quarania.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetor.quarania.com.MyActivity;
import com.meltetor.quarania.com.OrderStatusActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.CityWideOrderAcitvity;
import com.meltetor.quarania.com.ui.NationWideOrderAcitvity;
import com.meltetor.quarania.parame.OrdersModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderListTest extends OrdersTest {

	@Test
	public void cityOrdersFromTheMeTabAreListedAndOpenTheirDetail() {
		login();
		// Places a city order (typeStatus "1") with one each of products 101 and 102, then ships
		// it (proFlag 1), so the row shows the delivering status.
		String id = order("1", 1, "101", "102");
		MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
		me.findViewById(R.id.TextView_TongCheng_Order).performClick();
		Intent next = shadowOf(me).getNextStartedActivity();
		CityWideOrderAcitvity list = Robolectric.buildActivity(CityWideOrderAcitvity.class, next).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.loaction_order_ListView);
		// Besides the orders, the adapter holds one row before them and a footer at the end, so a
		// single order gives a count of 3 and sits at position 1.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("柳巷鲜果店", text(row, R.id.show_order_storeName));
		// Each product name in the row is followed by two spaces, in the order the products were
		// placed.
		assertEquals("红富士苹果  玉露香梨  ", text(row, R.id.show_order_totalPro));
		assertEquals("￥13.3", text(row, R.id.show_order_totalPrice));
		assertEquals("正在配送", text(row, R.id.order_status_remind));
		// Only the prefix is checked because the placing time changes from run to run.
		assertTrue(text(row, R.id.show_order_time).startsWith("20"));

		row.performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderStatusActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the row's OrdersModel under the extra key "OrderModle", spelled
		// as that screen reads it.
		assertEquals(id, ((OrdersModel) detail.getSerializableExtra("OrderModle")).getOrdersId());
	}

	@Test
	public void nationwideOrdersPageByFourUntilTheirCount() {
		login();
		// The one city order must not appear in the nationwide list, which is limited to the five
		// typeStatus "0" orders.
		order("1", "102");
		for (int i = 0; i < 5; i++) {
			order("0", "101");
		}
		NationWideOrderAcitvity list = Robolectric.buildActivity(NationWideOrderAcitvity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.loaction_order_ListView);
		waitFor(() -> rows.getAdapter() != null);
		// The first page holds four of the five nationwide orders, plus the two extra rows.
		assertEquals(4 + 2, rows.getCount());
		View footer = rows.getAdapter().getView(rows.getCount() - 1, null, rows);
		assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
		footer.performClick();
		// Clicking the footer loads the next page; a count of 7 means the fifth order arrived, and
		// with nothing more to load the footer content is hidden.
		waitFor(() -> rows.getAdapter().getCount() == 5 + 2);
		assertEquals(5 + 2, rows.getCount());
		assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
