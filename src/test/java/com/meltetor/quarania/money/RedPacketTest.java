/*
 * Drives the red-packet list screen with Robolectric against the test server's shop data, checking
 * what a claim does to the list, the balance and the Me tab. Each test logs in, seeds packets with
 * redPacket, and opens RedPacketView, either directly or from the intent the Me tab starts. It
 * waits for the list adapter, taps rows, and waits with waitFor for the answer, which arrives
 * asynchronously. Some tests change server.shop.redPackets after the list has loaded, so the
 * server's answer differs from what the screen shows.
 */
package com.meltetor.quarania.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetor.quarania.com.MyActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.RedPacketView;
import com.meltetor.quarania.parame.RedPacketParamModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RedPacketTest extends MoneyTest {

	/** Me tab -> 红包列表; a tap claims the packet: balance up, row gone, the Me tab's figures refreshed. */
	@Test
	public void claimGoesToTheBalanceAndTheMeTab() {
		login();
		// Two packets worth 5 and 10, keyed by the user id with 1 and 2 appended; the quick-claims
		// test removes the first by that key.
		redPacket(userId + "1", 5);
		redPacket(userId + "2", 10);
		MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
		TextView money = (TextView) me.findViewById(R.id.set_e_moeny);
		// The starting figure must already be shown, so that the later wait for 105 can only pass
		// through a refresh.
		waitFor(() -> money.getText().toString().contains("100"));
		me.findViewById(R.id.linear_Set_03).performClick();
		// Robolectric does not open the next screen on a click; the started intent is read back
		// and used to build RedPacketView, so the screen gets the Me tab's extras.
		Intent next = shadowOf(me).getNextStartedActivity();
		assertEquals(RedPacketView.class.getName(), next.getComponent().getClassName());

		ListView list = (ListView) Robolectric.buildActivity(RedPacketView.class, next).setup().get().findViewById(R.id.Order_list_view);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the 5 packet, as the dialog text below confirms; the list keeps the order the
		// packets were seeded in.
		shadowOf(list).performItemClick(0);
		// The count dropping to 1 marks the claim's answer as handled, so the dialog is read only
		// after that.
		waitFor(() -> list.getAdapter().getCount() == 1);
		TextView told = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.context_text_redInfo);
		assertEquals("成功领取红包 5元", told.getText().toString());
		// 100 at the start plus the 5 claimed.
		assertEquals(105.0, balance(), 0.001);
		// The Me activity built above is still alive, so its balance text has to update without
		// being rebuilt.
		waitFor(() -> money.getText().toString().contains("105"));
	}

	/** No packets: 暂无红包; a packet gone meanwhile: the server's word, and the row stays. */
	@Test
	public void emptyListAndGoneClaim() {
		login();
		RedPacketView view = Robolectric.buildActivity(RedPacketView.class).setup().get();
		// With nothing seeded, the screen answers with a toast instead of a list.
		waitFor(() -> "暂无红包".equals(ShadowToast.getTextOfLatestToast()));

		redPacket(userId + "1", 5);
		// A second RedPacketView is built so the list loads again now that one packet exists.
		view = Robolectric.buildActivity(RedPacketView.class).setup().get();
		ListView list = (ListView) view.findViewById(R.id.Order_list_view);
		waitFor(() -> list.getAdapter() != null);
		// Runs after the list has shown the packet, so the tap reaches a server that no longer has
		// it.
		server.shop.redPackets.removeIf(p -> userId.equals(p.getString("userId")));
		shadowOf(list).performItemClick(0);
		waitFor(() -> "红包不存在或已领取".equals(ShadowToast.getTextOfLatestToast()));
		// The failed claim leaves both the row and the balance as they were.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(100.0, balance(), 0.001);
	}

	/** Two rows tapped at once, the first gone meanwhile: each claim gets its own answer, so only the second row goes. */
	@Test
	public void twoQuickClaimsKeepTheirOwnAnswers() throws InterruptedException {
		login();
		redPacket(userId + "1", 5);
		redPacket(userId + "2", 10);
		ListView list = (ListView) Robolectric.buildActivity(RedPacketView.class).setup().get().findViewById(R.id.Order_list_view);
		waitFor(() -> list.getAdapter() != null);
		// Only the 5 packet is removed, so the tap on row 0 fails and the tap on row 1 succeeds.
		server.shop.redPackets.removeIf(p -> (userId + "1").equals(p.getString("rppId")));
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		Thread.sleep(500); // both answers are in before the screen reads either
		waitFor(() -> "红包不存在或已领取".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 1);
		// The row that remains is the failed one, so each answer removed the row it was sent for,
		// not the last one tapped.
		assertEquals(userId + "1", ((RedPacketParamModel) list.getAdapter().getItem(0)).getRppId());
		TextView told = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.context_text_redInfo);
		assertEquals("成功领取红包 10元", told.getText().toString());
		// 100 plus 10; the failed 5 claim added nothing.
		assertEquals(110.0, balance(), 0.001);
	}

	/** Back pressed before a claim's answer: the packet is still claimed, and no dialog opens on the closed screen. */
	@Test
	public void claimAnsweredAfterBackOpensNoDialog() {
		login();
		redPacket(userId + "1", 5);
		RedPacketView view = Robolectric.buildActivity(RedPacketView.class).setup().get();
		ListView list = (ListView) view.findViewById(R.id.Order_list_view);
		waitFor(() -> list.getAdapter() != null);
		// Whatever dialog is latest before the tap, possibly none; a claim dialog opened after
		// back would replace it here.
		Dialog loading = ShadowDialog.getLatestDialog();
		shadowOf(list).performItemClick(0);
		// Back goes straight to onKeyDown right after the tap, so the screen closes while the
		// claim is still pending.
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The row still goes once the answer arrives.
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(loading, ShadowDialog.getLatestDialog());
		assertEquals(105.0, balance(), 0.001);
	}
}
