/*
 * Redeems top-up cards and coupons through the two entries on the top-up screen, then checks the
 * balance, the user's vouchers and the refusal toasts. redeem opens InfoChongValusView, taps an
 * entry, builds ChongZhiTypeActivity from the started intent, fills in the number and password,
 * and taps send. Callers then wait for the screen to finish when the code is accepted, or for a
 * toast when it is refused. codesBack clears the used flag on the two codes these tests spend.
 */
package com.meltetor.quarania.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.ChongZhiTypeActivity;
import com.meltetor.quarania.com.ui.InfoChongValusView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RedeemTest extends MoneyTest {

	/**
	 * Runs after every test, so a code redeemed in one test can be redeemed again in the next; the
	 * pattern matches only 8800000001 and 6600000001.
	 */
	@After
	public void codesBack() {
		for (JSONObject code : server.shop.cardCodes) {
			if (code.getString("cardNum").matches("(88|66)00000001")) {
				code.put("used", false);
			}
		}
	}

	/** The top-up screen's card (type 0) or coupon (type 1) entry, filled in and sent. */
	private ChongZhiTypeActivity redeem(int entry, String number, String password) {
		InfoChongValusView top = Robolectric.buildActivity(InfoChongValusView.class).setup().get();
		// entry is a view id: the tests pass R.id.relative_chongzhika for cards and
		// R.id.relative_yhj for coupons.
		top.findViewById(entry).performClick();
		Intent next = shadowOf(top).getNextStartedActivity();
		ChongZhiTypeActivity screen = Robolectric.buildActivity(ChongZhiTypeActivity.class, next).setup().get();
		((EditText) screen.findViewById(R.id.tv_kahao)).setText(number);
		((EditText) screen.findViewById(R.id.tv_kami)).setText(password);
		screen.findViewById(R.id.btn_chongzhi).performClick();
		// Returned straight after the tap; the send is asynchronous, so the caller decides what to
		// wait for.
		return screen;
	}

	/** A valid card adds its value to the balance; a valid coupon gives the user a voucher. */
	@Test
	public void cardAndCouponAreRedeemed() {
		login();
		ChongZhiTypeActivity screen = redeem(R.id.relative_chongzhika, "8800000001", "123456");
		// The screen finishing marks an accepted code.
		waitFor(screen::isFinishing);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		// 100 at the start plus 50 from the card.
		assertEquals(150.0, balance(), 0.001);
		screen = redeem(R.id.relative_yhj, "6600000001", "345678");
		waitFor(screen::isFinishing);
		// The coupon leaves the balance alone and becomes a voucher with price 10.
		assertEquals(10, of(server.shop.vouchers, userId).get(0).getJSONObject("voucherParamModel").getIntValue("price"));
	}

	/** A used card, a coupon number sent as a card, a wrong password: 充值无效; an empty field: no call. */
	@Test
	public void badCodesAreRefused() {
		login();
		// Each pair is a number and a password; the second pair is the valid coupon, sent through
		// the card entry.
		String[][] bad = {{"8800000002", "234567"}, {"6600000001", "345678"}, {"8800000001", "000000"}};
		for (String[] code : bad) {
			ChongZhiTypeActivity screen = redeem(R.id.relative_chongzhika, code[0], code[1]);
			waitFor(() -> "充值无效".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(screen.isFinishing());
			// Clearing the toast stops the next round's wait from passing on this round's toast.
			ShadowToast.reset();
		}
		assertEquals(100.0, balance(), 0.001);
		// A password of only a space counts as empty, so the refusal toast is shown synchronously
		// and is read without waiting.
		assertFalse(redeem(R.id.relative_chongzhika, "8800000001", " ").isFinishing());
		assertEquals("卡密不能为空", ShadowToast.getTextOfLatestToast());
	}
}
