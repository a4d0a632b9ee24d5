/*
 * Drives the order screen's pay button through balance, Alipay and WeChat payment against the test
 * shop server, then checks the server's orders, balance and cart. Each test logs a user in, puts
 * three of product 101 in the cart, saves a pay type with payBy and opens the order screen. The
 * click works asynchronously, so results are awaited with waitFor before any assertion. The Alipay
 * and WeChat steps are steered and read through AliPay.setPaidForTest and WXAPIFactory.getLastReq.
 */
package com.meltetor.quarania.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.sdk.AliPay;
import com.meltetor.quarania.com.OrderStatusActivity;
import com.meltetor.quarania.com.PatternPaymentActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.CityWideOrderAcitvity;
import com.meltetor.quarania.com.ui.ProductOvderActivity;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends CartCase {

	@Test
	public void balancePaysTheOrderAndASecondBeyondTheBalanceIsRefused() {
		login(30, true);
		cart("1", "101", 3);
		payBy("1");
		ProductOvderActivity first = openOrder();
		ProductOvderActivity second = openOrder(); // its balance read before the first is paid
		first.findViewById(R.id.Navi_Done_Button_orver_user_buy).performClick();
		waitFor(first::isFinishing);
		// Three of 101 at 6.80 come to 20.40, so a balance of 30 falls to 9.60 once paid; the
		// order is marked paid and the server cart is cleared.
		assertEquals(9.6, balance(), 0.001);
		assertEquals("Y", orders().get(0).getString("isPaid"));
		assertTrue(cartOnServer().isEmpty());

		// This screen still holds the balance of 30, so it passes any check made on the screen.
		// The refusal toast therefore differs from the next test's, no second order is made, and
		// the balance stays 9.60.
		second.findViewById(R.id.Navi_Done_Button_orver_user_buy).performClick();
		waitFor(() -> "账户余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(second.isFinishing());
		assertEquals(1, orders().size());
		assertEquals(9.6, balance(), 0.001);
	}

	@Test
	public void balanceBelowTheTotalIsRefusedBeforeAsking() {
		login(20, true);
		cart("1", "101", 3);
		payBy("1");
		ProductOvderActivity order = openOrder();
		// A balance of 20 is below the 20.40 total, so the screen refuses at once. The toast is
		// read without waiting, no progress dialog opens and no order reaches the server.
		order.findViewById(R.id.Navi_Done_Button_orver_user_buy).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(null, order.mBaseProgressDialog);
		assertEquals(0, orders().size());
	}

	@Test
	public void alipayIsHandedTheOrderAndAnswersUnpaid() {
		login(0, true);
		cart("1", "101", 3);
		payBy("0");
		ProductOvderActivity order = openOrder();
		order.findViewById(R.id.Navi_Done_Button_orver_user_buy).performClick();
		// Without setPaidForTest the Alipay step answers with a cancel. The order is still placed,
		// unpaid, and the cart is already cleared on the server.
		waitFor(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());
		assertEquals("N", orders().get(0).getString("isPaid"));
		assertTrue(cartOnServer().isEmpty());
	}

	/** Alipay answering paid has posted its notice to the shop: the order is paid there, in the list and its detail. */
	@Test
	public void alipayPaidReachesTheShop() {
		login(0, true);
		cart("1", "101", 3);
		payBy("0");
		AliPay.setPaidForTest(true);
		ProductOvderActivity order = openOrder();
		order.findViewById(R.id.Navi_Done_Button_orver_user_buy).performClick();
		waitFor(order::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("Y", orders().get(0).getString("isPaid"));

		CityWideOrderAcitvity list = Robolectric.buildActivity(CityWideOrderAcitvity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.loaction_order_ListView);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("正在接单", text(row, R.id.order_status_remind));
		row.performClick();
		// Robolectric records the detail screen the row's click starts but does not launch it, so
		// the activity is built here from that intent.
		OrderStatusActivity detail = Robolectric.buildActivity(OrderStatusActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_cancel).getVisibility());
		assertEquals("正在发货", text(detail, R.id.tv_ensure));
	}

	@Test
	public void wechatIsSentASignedPrepayAndPaysNothing() throws Exception {
		login(0, true);
		cart("1", "101", 3);
		payBy("3");
		// Holding the previous request lets the wait tell when the click has sent a new one.
		BaseReq before = WXAPIFactory.getLastReq();
		ProductOvderActivity order = openOrder();
		order.findViewById(R.id.Navi_Done_Button_orver_user_buy).performClick();
		waitFor(() -> WXAPIFactory.getLastReq() != before);
		PayReq req = (PayReq) WXAPIFactory.getLastReq();
		JSONObject placed = orders().get(0);
		assertEquals(placed.getString("tradeNo"), req.prepayId);
		// Rebuilds the WeChat sign string: the fields in alphabetical key order as key=value, with
		// the key appended last.
		String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid=" + req.partnerId
				+ "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp + "&key=YOUR_WX_API_KEY";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
		// BigInteger with signum 1 reads the digest as unsigned, and %032X gives upper-case hex
		// padded to 32 digits, so a digest with a leading zero byte still matches.
		assertEquals(String.format("%032X", new BigInteger(1, md5)), req.sign);
		assertEquals("N", placed.getString("isPaid"));
		assertFalse(order.isFinishing());
	}

	@Test
	public void payTypePickedIsShownAndSaved() {
		login(100, true);
		cart("1", "101", 3);
		ProductOvderActivity order = openOrder();
		// No pay type is saved yet, so the prompt shows; the click starts PatternPaymentActivity
		// for a result.
		assertEquals("请选择支付方式", text(order, R.id.order_pay_type_));
		order.findViewById(R.id.order_pay_type_).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
		PatternPaymentActivity picker = Robolectric.buildActivity(PatternPaymentActivity.class, asked.intent).setup().get();
		picker.findViewById(R.id.linlay_weixin_pay).performClick();
		assertTrue(picker.isFinishing());
		// Robolectric does not return the picker's result on its own, so it is handed to the order
		// screen's onActivityResult here.
		shadowOf(order).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("微信支付", text(order, R.id.order_pay_type_));
		// The WeChat choice is stored under alipay_status as "3", the value payBy("3") sets in the
		// WeChat test.
		assertEquals("3", SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication()).getStringValue("alipay_status", ""));
	}
}
