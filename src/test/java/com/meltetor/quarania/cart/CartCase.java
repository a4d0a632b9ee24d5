package com.meltetor.quarania.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.sdk.AliPay;
import com.meltetor.quarania.ShopTest;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ShoppingCartActivity;
import com.meltetor.quarania.com.ui.ProductOvderActivity;
import com.meltetor.quarania.com.util.SharedPreferencesSave;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the cart tests: each test has a user of its own, logged in as LoginActivity leaves it,
 * and cart lines as the add-to-cart call leaves them on the server. Afterwards the user, its
 * address, vouchers, cart and orders leave the shop and the stock goes back; the statics the order
 * screens share are cleared before each test.
 */
public abstract class CartCase extends ShopTest {
	private static int next = 6000;
	protected String userId;
	private final Map<JSONObject, Long> stock = new IdentityHashMap<>();

	@Before
	public void clearShared() {
		Constant.Save_defulAd = null;
		Constant.voichOjb = null;
		Constant.storeModel = null;
		AliPay.setPaidForTest(false);
		for (JSONObject p : server.shop.products) {
			stock.put(p, p.getLong("stockNumber"));
		}
	}

	@After
	public void leaveShop() {
		server.shop.users.remove(userId);
		server.shop.carts.remove(userId);
		server.shop.addresses.removeIf(a -> a.getString("userId").equals(userId));
		server.shop.vouchers.removeIf(v -> v.getString("userId").equals(userId));
		server.shop.orders.removeIf(o -> o.getJSONObject("userModel").getString("userId").equals(userId));
		for (Map.Entry<JSONObject, Long> p : stock.entrySet()) {
			p.getKey().put("stockNumber", p.getValue());
		}
	}

	/** A user with this balance and, when asked, a default address and a voucher of 5 off 20. */
	protected void login(double balance, boolean withAddress) {
		userId = String.valueOf(++next);
		JSONObject user = new JSONObject();
		user.put("userId", userId);
		user.put("userName", "买家" + userId);
		user.put("phone", "137000" + userId);
		user.put("balance", balance);
		server.shop.users.put(userId, user);
		if (withAddress) {
			JSONObject address = new JSONObject();
			address.put("addressId", userId);
			address.put("userId", userId);
			address.put("entryName", "买家" + userId);
			address.put("entryTelephone", "137000" + userId);
			address.put("province", "山西省");
			address.put("city", "太原市");
			address.put("area", "小店区");
			address.put("street", "坞城路" + userId + "号");
			address.put("isDefault", "Y");
			server.shop.addresses.add(address);
			JSONObject voucher = JSONObject.parseObject("{\"isUse\":\"N\",\"voucherParamModel\":{\"vpId\":\"1\",\"price\":5,"
					+ "\"lowestMoney\":20,\"vaildDate\":\"2099-12-31\",\"belong\":\"全场通用\"}}");
			voucher.put("voucherId", userId);
			voucher.put("userId", userId);
			server.shop.vouchers.add(voucher);
		}
		SharedPreferencesSave spf = SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication());
		spf.saveBooleanValue(Constant.isLoginFlag, true);
		spf.saveStringValue(Constant.Save_user_ID, userId);
	}

	/** A cart line of the user as appCartAction!addCart leaves it. */
	protected void cart(String cartType, String productsId, int number) {
		JSONObject line = new JSONObject();
		line.put("cartId", userId + productsId + cartType);
		line.put("userId", userId);
		line.put("productsId", productsId);
		line.put("storeId", productsId.substring(0, 1));
		line.put("cartType", cartType);
		line.put("cartProductNumber", number);
		server.shop.carts.computeIfAbsent(userId, k -> new ArrayList<>()).add(line);
	}

	/** The productsIds left in the user's cart on the server. */
	protected List<String> cartOnServer() {
		List<String> ids = new ArrayList<>();
		for (JSONObject l : server.shop.carts.getOrDefault(userId, new ArrayList<>())) {
			ids.add(l.getString("productsId"));
		}
		return ids;
	}

	/** The pay type PatternPaymentActivity saves, read by the order screens opened after. */
	protected static void payBy(String payType) {
		SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication()).saveStringValue("alipay_status", payType);
	}

	/** The user's orders on the server, oldest first. */
	protected List<JSONObject> orders() {
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject o : server.shop.orders) {
			if (o.getJSONObject("userModel").getString("userId").equals(userId)) {
				mine.add(o);
			}
		}
		return mine;
	}

	protected double balance() {
		return server.shop.users.get(userId).getDoubleValue("balance");
	}

	/** The order screen as the cart tab opens it for its first row, once its preview has loaded. */
	protected ProductOvderActivity openOrder() {
		ShoppingCartActivity tab = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		ListView list = (ListView) tab.findViewById(R.id.slv_list);
		waitFor(() -> list.getChildCount() > 0);
		tap(list, list.getChildAt(0).findViewById(R.id.front));
		ProductOvderActivity order = Robolectric.buildActivity(ProductOvderActivity.class,
				shadowOf(tab).getNextStartedActivity()).setup().get();
		waitFor(() -> order.mBaseProgressDialog == null);
		return order;
	}

	/** A finger's tap (down and up at one point) on the middle of a child of the parent view. */
	protected static void tap(View parent, View child) {
		int[] at = new int[2], base = new int[2];
		child.getLocationInWindow(at);
		parent.getLocationInWindow(base);
		float x = at[0] - base[0] + child.getWidth() / 2f, y = at[1] - base[1] + child.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
