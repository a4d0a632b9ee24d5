/*
 * Drives the address book through its screens against the shop server and checks both the list on
 * screen and the records in server.shop.addresses. Each test makes its own user, seeds addresses
 * straight into the server when it needs a starting list, and opens the book the way the Me tab
 * does. It waits on isFinishing or the adapter count because saves and deletes are answered on
 * other threads.
 */
package com.meltetor.quarania.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.MyActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.ChangeAddressActivity;
import com.meltetor.quarania.com.ui.GetProductAddressActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends AccountCase {

	/** From the empty book: a new address with the spinners, then that address edited. */
	@Test
	public void newAddressIsListedAndEdited() {
		// "13900000410".substring(8) gives userId "410"; a different phone in each test keeps the
		// static server's state from mixing between tests.
		String userId = newUser("13900000410", "first1");
		GetProductAddressActivity book = openBook(userId);
		// An empty book offers to add an address, and its positive button starts the edit screen.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ChangeAddressActivity add = Robolectric.buildActivity(ChangeAddressActivity.class, next(book)).setup().get();
		choose(add, R.id.spinner_ciry_01, "山西省");
		choose(add, R.id.spinner_ciry_02, "太原市");
		choose(add, R.id.spinner_ciry_03, "迎泽区");
		assertEquals("山西省-太原市-迎泽区", ((TextView) add.findViewById(R.id.Spinner_show_Values_tXT)).getText().toString());
		type(add, R.id.Datel_user_editText1, "柳巷北路1号");
		tap(add, R.id.tv_search);
		waitFor(add::isFinishing);
		ListView list = (ListView) book.findViewById(R.id.ShopAdress_ListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		JSONObject saved = addresses(userId).get(0);
		// No receiver name was typed, so the saved name is expected to be the phone, and the only
		// address is expected to be the default.
		assertEquals("13900000410 山西省 太原市 迎泽区 柳巷北路1号 Y", describe(saved));

		row(list, 0).findViewById(R.id.Linear_Change).performClick();
		ChangeAddressActivity edit = Robolectric.buildActivity(ChangeAddressActivity.class, next(book)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("山西省-太原市-迎泽区", ((TextView) edit.findViewById(R.id.Spinner_show_Values_tXT)).getText().toString());
		type(edit, R.id.add_user_Name, "王五");
		type(edit, R.id.Datel_user_editText1, "柳巷北路2号");
		tap(edit, R.id.tv_search);
		waitFor(edit::isFinishing);
		assertEquals("王五 山西省 太原市 迎泽区 柳巷北路2号 Y", describe(addresses(userId).get(0)));
	}

	/** A tapped row becomes the one default; a deleted row leaves the list and the server. */
	@Test
	public void defaultMovesAndDeleteRemoves() {
		String userId = newUser("13900000411", "first1");
		address(userId, "Y");
		address(userId, "N");
		GetProductAddressActivity book = openBook(userId);
		ListView list = (ListView) book.findViewById(R.id.ShopAdress_ListView);
		waitFor(() -> list.getAdapter() != null);
		// Tapping a row's body picks that address: the book closes and the server moves the
		// default to it.
		row(list, 1).performClick();
		waitFor(book::isFinishing);
		assertEquals("N", addresses(userId).get(0).getString("isDefault"));
		assertEquals("Y", addresses(userId).get(1).getString("isDefault"));

		GetProductAddressActivity again = openBook(userId);
		ListView list2 = (ListView) again.findViewById(R.id.ShopAdress_ListView);
		waitFor(() -> list2.getAdapter() != null);
		// Row 0 is the first seeded address, which lost the default, so the address left must be
		// the default.
		row(list2, 0).findViewById(R.id.del_textview_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list2.getAdapter().getCount() == 1);
		assertEquals(1, addresses(userId).size());
		assertEquals("Y", addresses(userId).get(0).getString("isDefault"));
	}

	/** Deleting the last row, not the default, keeps the saved default. */
	@Test
	public void deletingTheLastRowKeepsTheDefault() {
		String userId = newUser("13900000413", "first1");
		address(userId, "Y");
		address(userId, "N");
		GetProductAddressActivity book = openBook(userId);
		ListView list = (ListView) book.findViewById(R.id.ShopAdress_ListView);
		waitFor(() -> list.getAdapter() != null);
		row(list, 1).findViewById(R.id.del_textview_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Deleting the non-default row must leave the app's saved default pointing at the
		// remaining address.
		assertEquals(addresses(userId).get(0).getString("addressId"), Constant.Save_defulAd.getAddressId());
	}

	/** Name, phone and street are required before anything is sent. */
	@Test
	public void missingFieldsAreRefusedBeforeSendingAndTheArrowLeaves() {
		String userId = newUser("13900000412", "first1");
		loggedIn(RuntimeEnvironment.getApplication(), userId);
		Constant.isAddressView = "1";
		ChangeAddressActivity add = Robolectric.buildActivity(ChangeAddressActivity.class).setup().get();
		// Each case holds a name, a phone, a street and the toast expected; all three fields are
		// retyped every time so earlier values cannot carry over. The last case fills every field
		// but gives a three-digit phone.
		String[][] cases = { { "", "13900000412", "街道1号", "收货人不能为空" }, { "赵六", "", "街道1号", "收货人电话不能为空" },
				{ "赵六", "13900000412", "", "请填好详细地址" }, { "赵六", "123", "街道1号", "号码非法" } };
		for (String[] c : cases) {
			type(add, R.id.add_user_Name, c[0]);
			type(add, R.id.Edit_Name_Phone, c[1]);
			type(add, R.id.Datel_user_editText1, c[2]);
			tap(add, R.id.tv_search);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first gives any request a chance to reach the server, so an empty list shows that
		// none was sent.
		assertTrue(addresses(userId).isEmpty());
		// the title bar's arrow leaves like the bar around it
		tap(add, R.id.Navi_returnButton);
		assertTrue(add.isFinishing());
	}

	/** The address book as the Me tab opens it. */
	private static GetProductAddressActivity openBook(String userId) {
		// Writes the login preferences, then taps the Me screen's address row and builds the book
		// from the intent that tap started.
		loggedIn(RuntimeEnvironment.getApplication(), userId);
		MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
		tap(me, R.id.linear_Set_02);
		return Robolectric.buildActivity(GetProductAddressActivity.class, next(me)).setup().get();
	}

	/**
	 * Selects by display text: with no match the selection stays as it was, and with duplicates
	 * the last match wins. The idle lets the selection listeners run before the next spinner is
	 * set.
	 */
	private static void choose(ChangeAddressActivity a, int spinnerId, String name) {
		Spinner spinner = (Spinner) a.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (name.equals(spinner.getItemAtPosition(i).toString())) {
				spinner.setSelection(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A null convertView makes the adapter build a fresh row view; clicks on it still run whatever
	 * listeners the adapter attached.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static void address(String userId, String isDefault) {
		JSONObject a = new JSONObject();
		// The id is "9" + userId + the store's size, e.g. user 411 with 3 stored addresses gives
		// "94113"; the size grows by one with each add.
		a.put("addressId", "9" + userId + server.shop.addresses.size());
		a.put("userId", userId);
		// Each text field holds its own key name, so describe() of a seeded entry reads "entryName
		// province city area street" followed by the flag.
		for (String key : new String[] { "entryName", "entryTelephone", "province", "city", "area", "street" }) {
			a.put(key, key);
		}
		a.put("isDefault", isDefault);
		server.shop.addresses.add(a);
	}

	private static List<JSONObject> addresses(String userId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject a : server.shop.addresses) {
			if (a.getString("userId").equals(userId)) {
				list.add(a);
			}
		}
		return list;
	}

	private static String describe(JSONObject a) {
		return a.getString("entryName") + " " + a.getString("province") + " " + a.getString("city") + " "
				+ a.getString("area") + " " + a.getString("street") + " " + a.getString("isDefault");
	}
}
