/*
 * Tests the order screen, opened by openOrder from the cart tab's first store row for a fresh user
 * from CartCase. It covers the lines and total shown, quantity limits, deleting a line, a voucher,
 * and picking or creating an address. It checks that placing the order writes to the server's
 * orders and balance. Screens the order screen starts are built from its started intent, and
 * results are handed back by hand, since Robolectric only records started activities.
 */
package com.meltetor.quarania.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.ChangeAddressActivity;
import com.meltetor.quarania.com.ui.CouponKetView;
import com.meltetor.quarania.com.ui.GetProductAddressActivity;
import com.meltetor.quarania.com.ui.ProductOvderActivity;
import com.meltetor.quarania.parame.ProductsModel;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class OrderScreenTest extends CartCase {

	@Test
	public void orderScreenShowsStoreLinesTotalAndDefaultAddress() {
		login(100, true);
		cart("1", "101", 2);
		cart("1", "102", 1);
		ProductOvderActivity order = openOrder();
		assertEquals("柳巷鲜果店", text(order, R.id.tv_storename));
		assertEquals(2, ((ListView) order.findViewById(R.id.ListView_order_Down)).getAdapter().getCount());
		assertEquals("￥20.1", text(order, R.id.tv_total_price));
		assertEquals("买家" + userId, text(order, R.id.ProdClient_Name));
		// The address line joins province, city, area and street of the default address that login
		// made.
		assertEquals("山西省太原市小店区坞城路" + userId + "号", text(order, R.id.Client_Address_Name_Txt));
	}

	@Test
	public void plusAndMinusStayWithinStockAndOneAndPriceAtTheShownPrice() {
		login(100, true);
		cart("1", "102", 1); // shown at 6.5, its productsPrice is 7.5
		cart("1", "103", 30); // all its stock, at 49
		ProductOvderActivity order = openOrder();
		ListView lines = (ListView) order.findViewById(R.id.ListView_order_Down);
		View pear = lines.getAdapter().getView(0, null, lines);
		// Pear 2 ×6.5 = 13 plus cherry 30 ×49 = 1470 gives 1483.00, so lines are priced at the
		// shown 6.5, not at productsPrice 7.5.
		pear.findViewById(R.id.LbuyCar_Btn_Add_Text_).performClick();
		assertEquals("1483.00", text(order, R.id.TotaiPrice_Text));
		// Two minus taps from 2 stop at 1, and plus on cherry stays at 30, all its stock; the
		// total is then 6.5 + 1470 = 1476.50.
		pear.findViewById(R.id.LbuyCar_Btn_Del_Text_).performClick();
		pear.findViewById(R.id.LbuyCar_Btn_Del_Text_).performClick();
		lines.getAdapter().getView(1, null, lines).findViewById(R.id.LbuyCar_Btn_Add_Text_).performClick();
		assertEquals(1, (int) ((ProductsModel) lines.getAdapter().getItem(0)).getCartProductNumber());
		assertEquals(30, (int) ((ProductsModel) lines.getAdapter().getItem(1)).getCartProductNumber());
		assertEquals("￥1476.50", text(order, R.id.tv_total_price));
	}

	@Test
	public void longPressDeletesALineFromTheCartAndTheOrder() {
		login(100, true);
		cart("1", "101", 2);
		cart("1", "102", 1);
		ProductOvderActivity order = openOrder();
		ListView lines = (ListView) order.findViewById(R.id.ListView_order_Down);
		lines.getChildAt(1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> lines.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("101"), cartOnServer());
		assertEquals("￥13.60", text(order, R.id.tv_total_price));
	}

	@Test
	public void chosenVoucherLowersTheTotalAndStaysAfterPlus() {
		login(100, true);
		cart("1", "101", 3);
		// Saves pay type 1 for the order screen to read; with it the order is paid from the
		// balance, as the final 77.8 shows.
		payBy("1");
		ProductOvderActivity order = openOrder();
		order.findViewById(R.id.order_select_acou__).performClick();
		// The voucher picker is started for a result, so it is built from that intent and its
		// result is fed back with receiveResult.
		ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
		CouponKetView coupons = Robolectric.buildActivity(CouponKetView.class, asked.intent).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.Order_list_view);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		shadowOf(order).receiveResult(asked.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		// 101 ×3 = 20.40 meets the voucher's lowest 20, so 5 off gives 15.40.
		assertEquals("￥15.40", text(order, R.id.tv_total_price));

		ListView lines = (ListView) order.findViewById(R.id.ListView_order_Down);
		lines.getAdapter().getView(0, null, lines).findViewById(R.id.LbuyCar_Btn_Add_Text_).performClick();
		// After plus, 4 ×6.80 = 27.20 less 5 = 22.20, so the voucher stays applied, and 100 −
		// 22.20 leaves 77.8.
		assertEquals("￥22.20", text(order, R.id.tv_total_price));
		order.findViewById(R.id.Navi_Done_Button_orver_user_buy).performClick();
		waitFor(order::isFinishing);
		assertEquals("Y", orders().get(0).getString("isVoucher"));
		assertEquals(77.8, balance(), 0.001);
	}

	@Test
	public void anotherAddressPickedFromTheListIsShownAndOrderedTo() {
		login(100, true);
		JSONObject other = JSONObject.parseObject("{\"province\":\"山西省\",\"city\":\"晋中市\",\"area\":\"榆次区\","
				+ "\"street\":\"顺城街1号\",\"entryName\":\"李四\",\"entryTelephone\":\"13900000000\",\"isDefault\":\"N\"}");
		// A second, non-default address of the same user, so the picker lists two, and leaveShop
		// removes it by userId.
		other.put("addressId", userId + "2");
		other.put("userId", userId);
		server.shop.addresses.add(other);
		cart("1", "101", 3);
		payBy("1");
		ProductOvderActivity order = openOrder();
		order.findViewById(R.id.Prod_Change_Addrees_LinearLayou).performClick();
		GetProductAddressActivity pick = Robolectric.buildActivity(GetProductAddressActivity.class,
				shadowOf(order).getNextStartedActivity()).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.ShopAdress_ListView);
		waitFor(() -> list.getChildCount() == 2);
		// Row 1 is the other address; the order screen shows it only after the pick, so the test
		// waits on the name.
		list.getChildAt(1).performClick();
		waitFor(() -> "李四".equals(text(order, R.id.ProdClient_Name)));
		assertEquals("山西省晋中市榆次区顺城街1号", text(order, R.id.Client_Address_Name_Txt));

		order.findViewById(R.id.Navi_Done_Button_orver_user_buy).performClick();
		waitFor(order::isFinishing);
		assertEquals(userId + "2", orders().get(0).getString("ordersAddressId"));
	}

	@Test
	public void withoutAnAddressANewOneIsAskedForAndOrderedTo() {
		login(100, false);
		cart("1", "101", 3);
		payBy("1");
		ProductOvderActivity order = openOrder();
		// Without any address, the buy button asks to create one and places no order, as the empty
		// orders list later shows.
		order.findViewById(R.id.Navi_Done_Button_orver_user_buy).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("新建收货地址", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the looper runs the positive button's handler, so ChangeAddressActivity has been
		// started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(order).getNextStartedActivity();
		assertEquals(ChangeAddressActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, orders().size());

		ChangeAddressActivity create = Robolectric.buildActivity(ChangeAddressActivity.class, next).setup().get();
		((EditText) create.findViewById(R.id.add_user_Name)).setText("王五");
		((EditText) create.findViewById(R.id.Edit_Name_Phone)).setText("13900000001");
		((EditText) create.findViewById(R.id.Datel_user_editText1)).setText("迎泽大街1号");
		create.findViewById(R.id.tv_search).performClick();
		// The wait also needs mBaseProgressDialog cleared, so the order screen has finished
		// loading before buy is tapped again.
		waitFor(() -> "王五".equals(text(order, R.id.ProdClient_Name)) && order.mBaseProgressDialog == null);
		order.findViewById(R.id.Navi_Done_Button_orver_user_buy).performClick();
		waitFor(order::isFinishing);
		assertEquals("王五", orders().get(0).getString("userName"));
	}
}
