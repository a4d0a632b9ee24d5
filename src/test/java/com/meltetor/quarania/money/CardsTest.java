/*
 * Runs the phone-card requests against the test shop server: the card list with its adapter row
 * and detail screen, a purchase of two cards, a card redemption and a refused purchase of none.
 * Each request is an anonymous subclass whose onPostExecute stores the reply in a list. The
 * request runs once built, and waitFor polls the list's size. MoneyTest supplies the logged-in
 * user with a balance of 100 and the cleanup; cardBack resets the first card code after each test.
 */
package com.meltetor.quarania.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.Cardsdapter;
import com.meltetor.quarania.com.entity.PhoneCards;
import com.meltetor.quarania.com.net.RechargeableBuyRequest;
import com.meltetor.quarania.com.net.RechargeableCardListRequest;
import com.meltetor.quarania.com.net.RechargeableCardRequest;
import com.meltetor.quarania.com.net.WeiXinBuyRequest;
import com.meltetor.quarania.com.ui.PhoneCardsDetialActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CardsTest extends MoneyTest {

	/**
	 * Redemption marks the first card code used; resetting it lets the next test redeem it again.
	 */
	@After
	public void cardBack() {
		server.shop.cardCodes.get(0).put("used", false);
	}

	/** The cards on sale, listed and shown; two bought (unpaid, a WeChat prepay); a card redeemed. */
	@Test
	public void cardRequestsWorkAgainstTheServer() {
		login();
		List<List<PhoneCards>> lists = new ArrayList<>();
		new RechargeableCardListRequest(1, 10) {
			public void onPostExecute(List<PhoneCards> cards) {
				lists.add(cards);
			}
		};
		waitFor(() -> lists.size() == 1);
		List<PhoneCards> cards = lists.get(0);
		assertEquals(3, cards.size());
		// Row 1 shows the second card, priced 100; the detail screen below shows the first card,
		// priced 50.
		View row = new Cardsdapter(RuntimeEnvironment.getApplication(), cards, new Handler())
				.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals("100元充值卡", ((TextView) row.findViewById(R.id.tv_card_name)).getText().toString());
		assertEquals("￥100.0", ((TextView) row.findViewById(R.id.tv_card_price)).getText().toString());
		Intent show = new Intent(RuntimeEnvironment.getApplication(), PhoneCardsDetialActivity.class)
				.putExtra(Constant.ParcelableKey, cards.get(0)).putExtra("CarType", "0");
		PhoneCardsDetialActivity detail = Robolectric.buildActivity(PhoneCardsDetialActivity.class, show).setup().get();
		assertEquals("￥50.0", ((TextView) detail.findViewById(R.id.show_Datail_Text_price_)).getText().toString());

		List<String> replies = new ArrayList<>();
		// Buying two makes a WeChat prepay with a total of 100. The reply's prepayid is the stored
		// payment's outTradeNo, and the payment stays unpaid.
		new RechargeableBuyRequest(userId, "1", 2) {
			public void onPostExecute(String body) {
				replies.add(body);
			}
		};
		waitFor(() -> replies.size() == 1);
		new RechargeableCardRequest(userId, "8800000001", "123456", "0") {
			public void onPostExecute(String body) {
				replies.add(body);
			}
		};
		// Redemption lifts the login balance of 100 to 150; the unpaid purchase changes nothing.
		waitFor(() -> replies.size() == 2 && balance() == 150.0);
		JSONObject payment = of(server.shop.payments, userId).get(0);
		assertEquals(payment.getString("outTradeNo"), JSON.parseObject(replies.get(0)).getString("prepayid"));
		assertEquals(100.0, payment.getDoubleValue("total"), 0.001);
		assertFalse(payment.getBooleanValue("paid"));
	}

	/** A purchase of none is refused: no prepay, no payment. */
	@Test
	public void buyingNoneIsRefused() {
		login();
		List<String> replies = new ArrayList<>();
		new WeiXinBuyRequest(userId, "1", 0) {
			public void onPostExecute(String body) {
				replies.add(body);
			}
		};
		waitFor(() -> replies.size() == 1);
		// A purchase of none is answered with the text "0" instead of JSON with a prepayid.
		assertEquals("0", replies.get(0));
		assertEquals(0, of(server.shop.payments, userId).size());
	}
}
