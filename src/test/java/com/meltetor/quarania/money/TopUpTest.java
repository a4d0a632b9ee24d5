/*
 * Tops up the balance by Alipay and by WeChat from InfoChongValusView, then checks the payment
 * records on the test server and the balance on the Me tab. topUp taps a payment way, types the
 * amount into the dialog that opens, and confirms. AliPay.setPaidForTest decides whether Alipay
 * answers paid. WXAPIFactory.getLastReq exposes the last request sent to WeChat.
 */
package com.meltetor.quarania.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.sdk.AliPay;
import com.meltetor.quarania.com.MyActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.InfoChongValusView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TopUpTest extends MoneyTest {

	private static void topUp(Activity screen, int way, String amount) {
		screen.findViewById(way).performClick();
		// The amount dialog is the latest dialog, the one the way's click has just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.tv_chongzhi_money)).setText(amount);
		dialog.findViewById(R.id.tv_determine).performClick();
	}

	/** Me tab -> 充值: by Alipay and by WeChat; both stand-ins leave it unpaid, the balance stays. */
	@Test
	public void topUpStaysUnpaid() {
		login();
		MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
		me.findViewById(R.id.linear_Set_04).performClick();
		Intent next = shadowOf(me).getNextStartedActivity();
		InfoChongValusView screen = (InfoChongValusView) Robolectric.buildActivity(InfoChongValusView.class, next).setup().get();

		topUp(screen, R.id.relative_alipay, "50");
		// The Alipay attempt ends with the cancel toast.
		waitFor(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
		topUp(screen, R.id.relative_weixin, "30");
		// Waits until both payments are recorded and the last WeChat request is a PayReq carrying
		// the second payment's outTradeNo, which shows the WeChat call used the order the server
		// made.
		waitFor(() -> of(server.shop.payments, userId).size() == 2 && WXAPIFactory.getLastReq() instanceof PayReq
				&& ((PayReq) WXAPIFactory.getLastReq()).prepayId.equals(of(server.shop.payments, userId).get(1).getString("outTradeNo")));
		List<JSONObject> payments = of(server.shop.payments, userId);
		// Payments are kept in the order made: the 50 Alipay one, then the 30 WeChat one.
		assertEquals(50.0, payments.get(0).getDoubleValue("total"), 0.001);
		assertEquals(30.0, payments.get(1).getDoubleValue("total"), 0.001);
		assertFalse(payments.get(0).getBooleanValue("paid") || payments.get(1).getBooleanValue("paid"));
		// With neither payment paid, the balance stays at the starting 100.
		assertEquals(100.0, balance(), 0.001);
	}

	/** Alipay answering paid has posted its notice: the top-up of 20 is on the balance the Me tab shows. */
	@Test
	public void paidAlipayTopUpRaisesTheBalance() {
		login();
		MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
		TextView money = (TextView) me.findViewById(R.id.set_e_moeny);
		// The exact starting text is awaited first, so the 120 text later can only come from a
		// refresh.
		waitFor(() -> money.getText().toString().equals("余额:100.00元"));
		AliPay.setPaidForTest(true);
		try {
			topUp(Robolectric.buildActivity(InfoChongValusView.class).setup().get(), R.id.relative_alipay, "20");
			// 100 + 20; the Me activity built above is still alive and has to pick up the new
			// balance.
			waitFor(() -> money.getText().toString().equals("余额:120.00元"));
		} finally {
			// Reset even when the wait fails, so the flag cannot reach other tests.
			AliPay.setPaidForTest(false);
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(of(server.shop.payments, userId).get(0).getBooleanValue("paid"));
	}

	/** An empty amount is refused before any call. */
	@Test
	public void emptyAmountIsRefused() {
		login();
		topUp(Robolectric.buildActivity(InfoChongValusView.class).setup().get(), R.id.relative_alipay, " ");
		// Read without waiting: an amount of only a space is refused on the click itself.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		// No payment record is made.
		assertEquals(0, of(server.shop.payments, userId).size());
	}
}
