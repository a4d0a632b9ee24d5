package com.meltetor.quarania.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.ShopTest;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.service.Server;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Base of the browsing tests: a user of their own, the screen a tap opens, and a clean cart. */
public abstract class BrowseCase extends ShopTest {
	static final String USER = "500";

	/**
	 * As on a phone that the user touches (lists keep their header rows at the top), and as the
	 * start leaves it: the screens that build their own Server need the shared one first.
	 */
	@Before
	public void touchedPhone() {
		new Instrumentation().setInTouchMode(true);
		Server.createInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void leaveShop() {
		server.shop.carts.remove(USER);
		server.shop.users.remove(USER);
	}

	/** The preferences LoginActivity leaves, for a user the server knows. */
	static void loggedIn(Context context) {
		JSONObject user = new JSONObject();
		user.put("userId", USER);
		user.put("userName", "13900000500");
		user.put("phone", "13900000500");
		user.put("password", "500500");
		server.shop.users.put(USER, user);
		SharedPreferencesSave.getInstance(context).saveBooleanValue(Constant.isLoginFlag, true);
		SharedPreferencesSave.getInstance(context).saveStringValue(Constant.Save_user_ID, USER);
	}

	/** The screen the activity starts next (after the server answered), checked by class. */
	static Intent opened(Activity a, Class<?> screen) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** A tap on a row: the list's item listener, or the row's own (the product lists). */
	static void tapRow(AdapterView<?> list, int position) {
		if (list.getOnItemClickListener() != null) {
			list.performItemClick(null, position, 0);
		} else {
			list.getAdapter().getView(position, null, list).performClick();
		}
	}

	/** A finger drawn down the top of a pull-to-refresh list and let go. */
	static void pull(ListView list) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 600, 0));
	}

	/** The list's footer ("load more"), or null while loading more is off. */
	static View loadMore(ListView list) {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return footer.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE ? footer : null;
	}

	/** The app's question after a tap that needs a login. */
	static void askedToLogIn() {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否登录?", shadowOf(ask).getMessage().toString());
		ask.dismiss();
	}

	/** A view of the popup window the activity shows last. */
	static View inPopup(Activity a, int id) {
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
		return windows.get(windows.size() - 1).findViewById(id);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The user's quantity of a product in the server's cart of that type (0 when absent). */
	static int inCart(String productId, String cartType) {
		for (JSONObject line : server.shop.carts.getOrDefault(USER, new ArrayList<>())) {
			if (line.getString("productsId").equals(productId) && line.getString("cartType").equals(cartType)) {
				return line.getIntValue("cartProductNumber");
			}
		}
		return 0;
	}
}
