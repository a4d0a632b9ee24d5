package com.meltetor.quarania.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.ShopTest;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.SelectAlbumActivity;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.service.Server;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import shopserver.OrderHandlers;

/**
 * Base of the orders tests: each test has a user of its own (logged in as LoginActivity leaves
 * it), orders placed for it through the app's Server and paid by balance; afterwards its orders,
 * reviews and user leave the shop and the stock they took goes back.
 */
public abstract class OrdersTest extends ShopTest {
	private static int next = 700;
	protected String userId;
	/** How order() pays: "1" balance (paid at once), "3" WeChat (then paid by the test's own call). */
	protected String payType = "1";

	/** As MainActivity does at the start: screens that make their own new Server(ctx) rely on it. */
	@Before
	public void startServer() {
		Server.createInstance(RuntimeEnvironment.getApplication());
	}

	protected String login() {
		userId = String.valueOf(++next);
		JSONObject user = new JSONObject();
		user.put("userId", userId);
		user.put("userName", "买家" + userId);
		user.put("phone", "139000" + userId);
		user.put("balance", 1000.0);
		server.shop.users.put(userId, user);
		JSONObject address = new JSONObject();
		address.put("addressId", "A" + userId);
		address.put("userId", userId);
		address.put("entryName", "买家" + userId);
		address.put("entryTelephone", "139000" + userId);
		for (String key : new String[] {"province", "city", "area", "street"}) {
			address.put(key, key);
		}
		address.put("isDefault", "Y");
		server.shop.addresses.add(address);
		SharedPreferencesSave spf = SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication());
		spf.saveBooleanValue(Constant.isLoginFlag, true);
		spf.saveStringValue(Constant.Save_user_ID, userId);
		return userId;
	}

	/** Places an order of one of each product (all of store 1) with the app's Server; its ordersId.
	 *  One paid by WeChat is then paid, as the billing's notice does. */
	protected String order(String typeStatus, String... productsIds) {
		JSONArray pros = new JSONArray();
		for (String id : productsIds) {
			JSONObject pro = new JSONObject();
			pro.put("productsId", id);
			pro.put("storeId", "1");
			pro.put("productsQuantity", 1);
			pros.add(pro);
		}
		JSONObject info = new JSONObject();
		info.put("addressId", "A" + userId);
		info.put("storeId", "1");
		info.put("typeStatus", typeStatus);
		info.put("vouId", "");
		info.put("remark", "");
		info.put("proList", pros);
		JSONObject params = new JSONObject();
		params.put("userId", userId);
		params.put("payType", payType);
		params.put("ordersInfoList", new JSONArray(List.of(info)));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderParams", params.toJSONString());
		String code = Server.createInstance(RuntimeEnvironment.getApplication()).UserOrder_Dome(map).getCODE();
		if (!"1".equals(code)) {
			throw new AssertionError("order refused: " + code);
		}
		JSONObject placed = server.shop.orders.get(server.shop.orders.size() - 1);
		if (!"1".equals(payType)) {
			OrderHandlers.paid(server.shop, placed.getString("tradeNo"));
		}
		return placed.getString("ordersId");
	}

	/** An order moved on: shipped by the shop (1), delivered (2), then sent back by the user (3). */
	protected String order(String typeStatus, int proFlag, String... productsIds) {
		String id = order(typeStatus, productsIds);
		if (proFlag > 0) {
			OrderHandlers.ship(server.shop, id, "顺丰速运", "SF" + id);
		}
		if (proFlag > 1) {
			OrderHandlers.deliver(server.shop, id);
		}
		if (proFlag > 2) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("CMD", "orderOut");
			map.put("userId", userId);
			map.put("ordersId", id);
			map.put("remarks", "不要了");
			Server.createInstance(RuntimeEnvironment.getApplication()).sendServer("orderOut", map);
		}
		return id;
	}

	/** The order as the app's order list reads it, in the extra OrderStatusActivity takes. */
	protected Intent detail(String typeStatus, String ordersId) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("page", 1);
		map.put("rows", 100);
		map.put("typeStatus", typeStatus);
		String json = Utils.readInput(Server.createInstance(RuntimeEnvironment.getApplication()).Order_List(map).getInput());
		for (OrdersModel o : JSONTools.anyOrderResult(json)) {
			if (o.getOrdersId().equals(ordersId)) {
				return new Intent().putExtra("OrderModle", o);
			}
		}
		throw new AssertionError("no order " + ordersId);
	}

	/** Puts n small PNG images in the device's MediaStore, as the camera leaves them. */
	protected static void gallery(int n) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		for (int i = 0; i < n; i++) {
			ContentValues image = new ContentValues();
			image.put(Media.DISPLAY_NAME, "IMG_" + i + ".png");
			image.put(Media.RELATIVE_PATH, "DCIM/Camera");
			image.put(Media.MIME_TYPE, "image/png");
			try (Cursor c = media.query(media.insert(Media.EXTERNAL_CONTENT_URI, image), null, null, null, null)) {
				c.moveToFirst();
				File file = new File(c.getString(c.getColumnIndex(Media.DATA)));
				file.getParentFile().mkdirs();
				ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
			}
		}
	}

	/** Taps the photo grid's add tile, "从相册中选择" in its menu, and the first n images of the album. */
	protected static SelectAlbumActivity pickPhotos(Activity screen, GridView grid, int n) {
		Button album = (Button) photoMenu(grid).findViewById(R.id.item_popupwindows_camera);
		assertEquals("从相册中选择", album.getText().toString());
		album.performClick();
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		SelectAlbumActivity select = Robolectric.buildActivity(SelectAlbumActivity.class, pick.intent).setup().get();
		GridView images = (GridView) select.findViewById(R.id.Select_Photo_gridView);
		waitFor(() -> images.getAdapter() != null);
		for (int i = 0; i < n; i++) {
			images.getAdapter().getView(i, null, images).performClick();
		}
		select.findViewById(R.id.Select_photo_Number).performClick();
		shadowOf(screen).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		return select;
	}

	private static View photoMenu(GridView grid) {
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	protected JSONObject shopOrder(String ordersId) {
		for (JSONObject o : server.shop.orders) {
			if (o.getString("ordersId").equals(ordersId)) {
				return o;
			}
		}
		return null;
	}

	@After
	public void leaveShop() {
		server.shop.orders.removeIf(o -> {
			boolean mine = o.getJSONObject("userModel").getString("userId").equals(userId);
			for (Object line : mine ? o.getJSONArray("listProductsModel") : new JSONArray()) {
				for (JSONObject p : server.shop.products) {
					if (p.getString("productsId").equals(((JSONObject) line).getString("productsId"))) {
						p.put("stockNumber", p.getLongValue("stockNumber") + ((JSONObject) line).getLongValue("productsQuantity"));
					}
				}
			}
			return mine;
		});
		server.shop.reviews.removeIf(r -> r.getJSONObject("user").getString("userId").equals(userId));
		server.shop.addresses.removeIf(a -> a.getString("userId").equals(userId));
		server.shop.users.remove(userId);
	}
}
