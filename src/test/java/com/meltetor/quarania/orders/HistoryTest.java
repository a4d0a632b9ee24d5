/*
 * Drives BuyHistoryNoteFragmentActivity's tabs against orders seeded with order, and checks what
 * each tab lists and what the row buttons do: call, cancel with a reason, rate, share and delete.
 * It also checks paging, a retry after a failed page, and answers that arrive after the screen is
 * gone. shown finds the visible tab's ExpandableListView, ids waits until it holds n groups and
 * joins their order ids, and group lays the list out to reach one group's row. Some tests swap a
 * server handler through the server's handlers map and restore it in a finally block.
 */
package com.meltetor.quarania.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.ui.BuyHistoryNoteFragmentActivity;
import com.meltetor.quarania.com.ui.SettingEvaStoreProductActivity;
import com.meltetor.quarania.com.ui.UserShareActivity;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.parame.OrdersProductsModel;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Handler;
import shopserver.OrderHandlers;
import shopserver.Reply;

public class HistoryTest extends OrdersTest {

	@Test
	public void eachTabShowsItsOrders() {
		login();
		String current = order("1", 0, "101");
		String returned = order("1", 3, "102");
		// Orders with statuses 0, 3 and 2; the last holds two products, which become the two
		// children counted on the third tab.
		String delivered = order("0", 2, "101", "102");
		Activity history = Robolectric.buildActivity(BuyHistoryNoteFragmentActivity.class).setup().get();
		assertEquals(current, ids(history, 1));
		assertEquals("订单号:" + current, text(group(history, 0), R.id.show_shop_order_no));
		assertEquals("总计: 6.8元", text(group(history, 0), R.id.show_order_total_wight_Text));
		history.findViewById(R.id.Radio_but_02).performClick();
		assertEquals(returned, ids(history, 1));
		assertEquals("已经退货", text(group(history, 0), R.id.shop_order_exit_Btn));
		history.findViewById(R.id.Radio_but_03).performClick();
		assertEquals(delivered, ids(history, 1));
		assertEquals(2, shown(history).getExpandableListAdapter().getChildrenCount(0));
		history.findViewById(R.id.Radio_but_04).performClick();
		// The fourth tab shows the status-2 and status-3 orders, status 2 first, and leaves out
		// the status-0 one.
		assertEquals(delivered + "," + returned, ids(history, 2));
	}

	@Test
	public void currentOrderCallsTheStoreAndIsCancelledWithAReason() {
		login();
		String id = order("1", 0, "101");
		Activity history = Robolectric.buildActivity(BuyHistoryNoteFragmentActivity.class).setup().get();
		ids(history, 1);
		group(history, 0).findViewById(R.id.Ex_send_phone_shop).performClick();
		// The store button opens a popup window, not a dialog; the button with id
		// item_popupwindows_camera in it is the call entry.
		Button call = (Button) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera);
		assertEquals("电话联系", call.getText().toString());
		call.performClick();
		assertEquals("tel://03510000001", shadowOf(history).getNextStartedActivity().getDataString());

		group(history, 0).findViewById(R.id.shop_order_exit_Btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming with an empty reason only sets an error on the field.
		dialog.findViewById(R.id.Del_done_Btn).performClick();
		assertEquals("输入退单理由", ((EditText) dialog.findViewById(R.id.Editext_Del_Order)).getError().toString());
		((EditText) dialog.findViewById(R.id.Editext_Del_Order)).setText("买错了");
		dialog.findViewById(R.id.Del_done_Btn).performClick();
		// The group count falling to 0 shows the cancelled order has left this tab.
		waitFor(() -> shown(history).getExpandableListAdapter().getGroupCount() == 0);
		// On the server the order now has proFlag 3 and keeps the reason.
		assertEquals("3", shopOrder(id).getString("proFlag"));
		assertEquals("买错了", shopOrder(id).getString("destroyNumRemarks"));
	}

	@Test
	public void awaitingRatingPagesByFourAndRatesTheTappedProduct() {
		login();
		for (int i = 0; i < 5; i++) {
			// Five status-2 orders; only the first holds product 102, the rest hold 101.
			order("1", 2, i == 0 ? "102" : "101");
		}
		Activity history = Robolectric.buildActivity(BuyHistoryNoteFragmentActivity.class).setup().get();
		history.findViewById(R.id.Radio_but_03).performClick();
		// The first page shows four of the five.
		ids(history, 4);
		View more = shown(history).findViewById(R.id.linear_listview_footes_more_xml);
		more.performClick();
		// The footer loads the fifth, then is disabled because nothing remains.
		ids(history, 5);
		assertFalse(more.isEnabled());

		ExpandableListAdapter tab = shown(history).getExpandableListAdapter();
		// Built with a null convertView to reach the rate button of child 0 in group 4, the order
		// the second page loaded.
		tab.getChildView(4, 0, true, null, shown(history)).findViewById(R.id.EVa_show_product_Btn).performClick();
		Intent rate = shadowOf(history).getNextStartedActivity();
		assertEquals(SettingEvaStoreProductActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("玉露香梨", ((OrdersProductsModel) rate.getSerializableExtra(Constant.bundlerKey)).getProductsName());
		// Building the rate screen from this intent checks that it starts without error.
		Robolectric.buildActivity(SettingEvaStoreProductActivity.class, rate).setup();
	}

	/** A load-more that the server fails is asked for again by the next tap, not skipped. */
	@Test
	public void returnedTabRetriesAFailedPage() {
		login();
		for (int i = 0; i < 11; i++) {
			order("1", 3, "102");
		}
		Activity history = Robolectric.buildActivity(BuyHistoryNoteFragmentActivity.class).setup().get();
		history.findViewById(R.id.Radio_but_02).performClick();
		// Eleven orders against pages of ten leave one for the footer to load.
		ids(history, 10);
		String key = "ordersAction!findHistoryList.action";
		Handler list = ReflectionHelpers.<Map<String, Handler>>getField(server, "handlers").get(key);
		View more = shown(history).findViewById(R.id.linear_listview_footes_more_xml);
		// A reply with code 5 and no body, which the screen shows as the failure toast.
		server.on(key, r -> new Reply("5", "", null));
		try {
			more.performClick();
			waitFor(() -> "服务调用失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// The real handler is back before the retry.
			server.on(key, list);
		}
		more.performClick();
		// The retry brings the eleventh order, so the failed page was not counted as loaded.
		ids(history, 11);
	}

	/** Answers that come after the screen is left, on the first tab and on a later one, are dropped. */
	@Test
	public void answersAfterLeavingAreDropped() {
		login();
		String key = "ordersAction!findHistoryList.action";
		Map<String, Handler> handlers = ReflectionHelpers.getField(server, "handlers");
		Handler current = handlers.get("orderStatus"), returned = handlers.get(key);
		CountDownLatch currentHeld = new CountDownLatch(1), returnedHeld = new CountDownLatch(1);
		// Both replacement handlers block on latches, holding the first tab's answer and the
		// returned tab's answer until the screen has been destroyed.
		server.on("orderStatus", r -> {
			currentHeld.await();
			return current.handle(r);
		});
		server.on(key, r -> {
			returnedHeld.await();
			// The held returned-tab answer is the failure reply with code 5 and no body.
			return new Reply("5", "", null);
		});
		try {
			ActivityController<BuyHistoryNoteFragmentActivity> screen = Robolectric.buildActivity(BuyHistoryNoteFragmentActivity.class).setup();
			screen.get().findViewById(R.id.Radio_but_02).performClick();
			// The screen is torn down while both requests are still held.
			screen.pause().stop().destroy();
			currentHeld.countDown();
			// Waits until the main looper has work queued, meaning the released first-tab answer
			// has come back.
			waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle());
			returnedHeld.countDown();
			waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle());
		} finally {
			// Counted down again in case the body threw before releasing them, so no handler
			// thread stays blocked; a countDown on a latch already at zero does nothing.
			currentHeld.countDown();
			returnedHeld.countDown();
			server.on("orderStatus", current);
			server.on(key, returned);
		}
	}

	@Test
	public void historySharesAProductAndDeletesOnlyFinishedOrders() {
		login();
		String returning = order("1", 3, "102");
		String delivered = order("1", 2, "101");
		Activity history = Robolectric.buildActivity(BuyHistoryNoteFragmentActivity.class).setup().get();
		history.findViewById(R.id.Radio_but_04).performClick();
		ids(history, 2);
		shown(history).getExpandableListAdapter().getChildView(0, 0, true, null, shown(history))
				.findViewById(R.id.Text_share_quan).performClick();
		Intent share = shadowOf(history).getNextStartedActivity();
		assertEquals(UserShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(shopOrder(delivered).getJSONArray("listProductsModel").getJSONObject(0).getString("ordersProductsId"),
				share.getStringExtra("opId"));

		// Group 1 is the status-3 order; confirming its delete gets the server's refusal toast.
		group(history, 1).findViewById(R.id.shop_order_exit_Btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "订单未完成,不能删除".equals(ShadowToast.getTextOfLatestToast()));
		// Group 0, the status-2 order, is deleted.
		group(history, 0).findViewById(R.id.shop_order_exit_Btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the status-3 order remains, and the server no longer has the deleted one.
		assertEquals(returning, ids(history, 1));
		assertNull(shopOrder(delivered));
	}

	@Test
	public void refreshReloadsEmptyTabsAndStopsSpinning() {
		login();
		Activity history = Robolectric.buildActivity(BuyHistoryNoteFragmentActivity.class).setup().get();
		View refresh = history.findViewById(R.id.show_update_imgshow_amin);
		history.findViewById(R.id.Radio_but_04).performClick();
		// The toast count only grows during the test, so each wait is for the new total after a
		// tab's empty answer.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		refresh.performClick();
		// The refresh icon's animation is cleared once the reload's answers are in.
		waitFor(() -> refresh.getAnimation() == null);

		history.findViewById(R.id.Radio_but_02).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 4);
		// Added after the tab loaded empty, so only the refresh can bring it in.
		String returned = order("1", 3, "102");
		refresh.performClick();
		assertEquals(returned, ids(history, 1));

		history.findViewById(R.id.Radio_but_03).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 5);
		String delivered = order("1", 2, "101");
		refresh.performClick();
		assertEquals(delivered, ids(history, 1));
		waitFor(() -> refresh.getAnimation() == null);
	}

	/** The shown tab's list. */
	private static ExpandableListView shown(Activity history) {
		// Each tab's content is a child of my_history_frament; the visible child is the shown tab,
		// and when none is visible the method returns null.
		ViewGroup tabs = (ViewGroup) history.findViewById(R.id.my_history_frament);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (ExpandableListView) tabs.getChildAt(i).findViewById(R.id.Hiostory_Expandble_Listview_note);
			}
		}
		return null;
	}

	/** Waits for the shown tab (after a tab switch done) to list n orders: their ids. */
	private static String ids(Activity history, int n) {
		// Runs pending main-looper work first, so a tab switch clicked just before has taken
		// effect before polling starts.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> shown(history) != null && shown(history).getExpandableListAdapter() != null
				&& shown(history).getExpandableListAdapter().getGroupCount() == n);
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Ids are joined with commas in list order, so two groups with order ids 7 and 9 give
			// "7,9".
			ids.append(i == 0 ? "" : ",").append(((OrdersModel) shown(history).getExpandableListAdapter().getGroup(i)).getOrdersId());
		}
		return ids.toString();
	}

	/** The shown row of group g. */
	private static View group(Activity history, int g) {
		ExpandableListView list = shown(history);
		// Laying the list out at 480x4000 creates its rows as child views; without a layout
		// getChildAt has nothing to return.
		list.layout(0, 0, 480, 4000);
		// The group's flat position minus the first visible position is its child index; with
		// group g at flat position 3 and the first visible at 0, child 3 is returned.
		return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)) - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		// Reads the text of view id in the given row.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
