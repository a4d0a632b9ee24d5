/*
 * Builds OrderStatusActivity from detail(), which fetches the order as the list would, and checks
 * what it shows and what its buttons do. The scenarios are a shipped order with its logistics and
 * receipt, rating buttons on a delivered order, refusals for an unshipped or already delivered
 * order, and the payment label for WeChat. Order state is moved on through OrderHandlers or
 * checked directly in server.shop.
 */
package com.meltetor.quarania.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetor.quarania.com.MainActivity;
import com.meltetor.quarania.com.OrderStatusActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.ui.LogisticsActivity;
import com.meltetor.quarania.com.ui.SettingEvaStoreProductActivity;
import com.meltetor.quarania.parame.OrdersProductsModel;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.OrderHandlers;

public class OrderStatusTest extends OrdersTest {

	@Test
	public void deliveringOrderShowsItsFieldsItsLogisticsAndIsReceived() throws Exception {
		login();
		// A shipped city order; order() ships it with the carrier name and the express number "SF"
		// followed by the id.
		String id = order("1", 1, "101", "102");
		OrderStatusActivity detail = Robolectric.buildActivity(OrderStatusActivity.class, detail("1", id)).setup().get();
		assertEquals(id, text(detail, R.id.tv_order_number));
		// login() names the buyer "买家" followed by the user id.
		assertEquals("买家" + userId, text(detail, R.id.tv_order_name));
		assertEquals("柳巷鲜果店", text(detail, R.id.tv_storename));
		assertEquals("￥13.3", text(detail, R.id.tv_order_disbursements));
		assertEquals("余额支付", text(detail, R.id.tv_order_alipay));
		assertEquals("正在配送", text(detail, R.id.tv_order_status));
		// One list row per ordered product, so 2 here.
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_order_list)).getAdapter().getCount());

		detail.findViewById(R.id.tv_logistics).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals("SF" + id, next.getStringExtra("expressno"));
		LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class, next).setup().get();
		// Fetches the page that the logistics WebView last loaded and checks that it names the
		// express number and an in-transit status. The page is passed as the message so that a
		// failure prints it.
		String url = shadowOf((WebView) logistics.findViewById(R.id.web_logistics)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("顺丰速运 SF" + id) && page.contains("运输中"));
		}

		detail.findViewById(R.id.tv_ensure).performClick();
		// The screen finishes only after the receipt is accepted, so the shop's proFlag has then
		// moved from 1 (shipped) to 2 (delivered).
		waitFor(detail::isFinishing);
		assertEquals("2", shopOrder(id).getString("proFlag"));
		assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deliveredProductsNotYetRatedOpenTheRating() {
		login();
		String id = order("1", 2, "101", "102");
		// Marks the second line (product 102) as rated directly in the shop before the detail is
		// built, so the detail reads that flag.
		shopOrder(id).getJSONArray("listProductsModel").getJSONObject(1).put("isShare", "Y");
		OrderStatusActivity detail = Robolectric.buildActivity(OrderStatusActivity.class, detail("1", id)).setup().get();
		ListView rows = (ListView) detail.findViewById(R.id.lv_order_list);
		TextView rated = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_pingjia);
		assertEquals("已评价", rated.getText().toString());
		// A rated line's button is disabled, so it cannot start a second rating.
		assertFalse(rated.isEnabled());
		TextView open = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_pingjia);
		assertEquals("未评价", open.getText().toString());
		open.performClick();
		Intent rate = shadowOf(detail).getNextStartedActivity();
		assertEquals(SettingEvaStoreProductActivity.class.getName(), rate.getComponent().getClassName());
		// The rating screen gets the first line's product under Constant.bundlerKey.
		assertEquals("红富士苹果", ((OrdersProductsModel) rate.getSerializableExtra(Constant.bundlerKey)).getProductsName());
	}

	@Test
	public void unsentOrderHasNoLogisticsAndAStaleReceiptIsRefused() {
		login();
		// Not shipped, because there is no proFlag argument, so the logistics tap starts nothing
		// and shows a toast instead.
		String id = order("1", "101");
		OrderStatusActivity detail = Robolectric.buildActivity(OrderStatusActivity.class, detail("1", id)).setup().get();
		detail.findViewById(R.id.tv_logistics).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("亲,你得商品还未发货不能查看物流", ShadowToast.getTextOfLatestToast());

		OrderHandlers.ship(server.shop, id, "顺丰速运", "SF" + id);
		// The screen is built while the order is shipped, and then the order is delivered behind
		// it. The receipt tap therefore sends a stale status, which the server refuses with
		// "订单未在配送中" ("order is not being delivered"), and the screen stays open.
		detail = Robolectric.buildActivity(OrderStatusActivity.class, detail("1", id)).setup().get();
		OrderHandlers.deliver(server.shop, id);
		detail.findViewById(R.id.tv_ensure).performClick();
		waitFor(() -> "订单未在配送中".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void weChatPaidOrderIsNotLabelledBalance() {
		login();
		// With payType "3", order() pays the order afterwards through OrderHandlers.paid using its
		// tradeNo.
		payType = "3";
		String id = order("1", "101");
		Activity detail = Robolectric.buildActivity(OrderStatusActivity.class, detail("1", id)).setup().get();
		assertEquals("微信支付", text(detail, R.id.tv_order_alipay));
		// Paid but not shipped, so the status differs from that of a shipped order.
		assertEquals("正在发货", text(detail, R.id.tv_order_status));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
