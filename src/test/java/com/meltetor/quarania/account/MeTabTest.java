/*
 * Checks the Me tab inside the main screen: its logged-in and logged-out layouts, the balance and
 * counts it fetches from the shop server, its refresh on a broadcast, and where each entry leads.
 * The tab activity is taken from the main screen's LocalActivityManager under the id "me" after
 * its radio button is tapped.
 */
package com.meltetor.quarania.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.MainActivity;
import com.meltetor.quarania.com.MyActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.SetActivity;
import com.meltetor.quarania.com.ui.BuyHistoryNoteFragmentActivity;
import com.meltetor.quarania.com.ui.CityWideOrderAcitvity;
import com.meltetor.quarania.com.ui.GetProductAddressActivity;
import com.meltetor.quarania.com.ui.InfoChongValusView;
import com.meltetor.quarania.com.ui.LoginActivity;
import com.meltetor.quarania.com.ui.NationWideOrderAcitvity;
import com.meltetor.quarania.com.ui.RedPacketView;
import com.meltetor.quarania.com.ui.SettingActivity;
import com.meltetor.quarania.com.ui.ShareFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MeTabTest extends AccountCase {

	/** The fourth tab shows the user's figures, refreshes them on SELECT_ADDRES_BRO_6 and opens the account screens. */
	@Test
	public void meTabShowsTheUsersFiguresAndOpensTheAccountScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String userId = newUser("13900000405", "first1");
		// A balance of 35.5 on the server must show with two decimals, as 余额:35.50元.
		server.shop.users.get(userId).put("balance", 35.5);
		// Logged in after the main screen is set up but before the tab is tapped, so the tab sees
		// the login when it is shown.
		loggedIn(main, userId);
		tap(main, R.id.radio_me);
		MyActivity me = (MyActivity) main.getLocalActivityManager().getActivity("me");
		TextView money = (TextView) me.findViewById(R.id.set_e_moeny);
		// The text appears only once the server has answered.
		waitFor(() -> money.length() > 0);
		assertEquals(View.VISIBLE, me.findViewById(R.id.user_Yes_Login_Start).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.user_No_Login_Start).getVisibility());
		assertEquals("余额:35.50元", money.getText().toString());
		// A new user has no red packets or coupons, so both counts read 0.
		assertEquals("红包:0  优惠券:0", ((TextView) me.findViewById(R.id.set_couponRele_Num)).getText().toString());

		server.shop.users.get(userId).put("balance", 40.0);
		// The broadcast alone must make the tab fetch again and show the new balance.
		me.sendBroadcast(new Intent(Constant.SELECT_ADDRES_BRO_6));
		waitFor(() -> money.getText().toString().equals("余额:40.00元"));

		// rows and screens are parallel arrays: tapping rows[i] must start screens[i], so the two
		// change together. getNextStartedActivity removes each intent it returns, so every check
		// sees only the intent from its own tap.
		int[] rows = { R.id.img_my_info, R.id.linear_Set_06, R.id.set_e_moeny, R.id.set_couponRele_Num,
				R.id.TextView_QuanGuo_Order, R.id.TextView_TongCheng_Order, R.id.linear_Set_01,
				R.id.linear_Set_02, R.id.linear_Set_05 };
		Class<?>[] screens = { SettingActivity.class, SetActivity.class, InfoChongValusView.class, RedPacketView.class,
				NationWideOrderAcitvity.class, CityWideOrderAcitvity.class, BuyHistoryNoteFragmentActivity.class,
				GetProductAddressActivity.class, ShareFragmentActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(me, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Logged out: login and register buttons; entries that need an account ask to log in first; back from it logged in, the tab shows the account. */
	@Test
	public void loggedOutTheEntriesAskForALogin() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		tap(main.get(), R.id.radio_me);
		MyActivity me = (MyActivity) main.get().getLocalActivityManager().getActivity("me");
		assertEquals(View.VISIBLE, me.findViewById(R.id.user_No_Login_Start).getVisibility());
		// This entry needs an account, so when logged out it asks for a login first.
		tap(me, R.id.TextView_QuanGuo_Order);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), next(me).getComponent().getClassName());

		// Pausing and resuming stands for the login screen covering the main screen and then
		// closing; the resume alone must switch the tab to the account view and fetch its 0.00
		// balance.
		main.pause(); // the login screen over the main screen
		loggedIn(me, newUser("13900000413", "first1"));
		main.resume();
		assertEquals(View.VISIBLE, me.findViewById(R.id.user_Yes_Login_Start).getVisibility());
		TextView money = (TextView) me.findViewById(R.id.set_e_moeny);
		waitFor(() -> money.getText().toString().equals("余额:0.00元"));
	}
}
