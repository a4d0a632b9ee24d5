package com.meltetor.quarania.money;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.ShopTest;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.util.SharedPreferencesSave;

import java.util.List;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the money and sharing tests: each test has a user of its own, logged in as LoginActivity
 * leaves it; afterwards the user and what it got (packets, vouchers, shares) leave the shop.
 */
public abstract class MoneyTest extends ShopTest {
	private static int next = 800;
	protected String userId;
	protected String phone;

	protected JSONObject login() {
		userId = String.valueOf(++next);
		phone = "137000" + userId;
		JSONObject user = new JSONObject();
		user.put("userId", userId);
		user.put("userName", "用户" + userId);
		user.put("userImage", "");
		user.put("phone", phone);
		user.put("balance", 100.0);
		server.shop.users.put(userId, user);
		SharedPreferencesSave spf = SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication());
		spf.saveBooleanValue(Constant.isLoginFlag, true);
		spf.saveStringValue(Constant.Save_user_ID, userId);
		spf.saveStringValue(Constant.Save_user_telphone, phone);
		spf.saveStringValue(Constant.Save_Login_Name, "用户" + userId);
		return user;
	}

	/** A red packet of the user's, valid till 2099. */
	protected JSONObject redPacket(String rppId, int price) {
		JSONObject p = new JSONObject();
		p.put("rppId", rppId);
		p.put("userId", userId);
		p.put("publisher", "店" + rppId);
		p.put("price", price);
		p.put("addDate", "2015-05-01");
		p.put("vaildDate", "2099-12-31");
		server.shop.redPackets.add(p);
		return p;
	}

	protected double balance() {
		return server.shop.users.get(userId).getDoubleValue("balance");
	}

	protected static List<JSONObject> of(List<JSONObject> all, String userId) {
		return all.stream().filter(o -> userId.equals(o.getString("userId"))).collect(java.util.stream.Collectors.toList());
	}

	@After
	public void leaveShop() {
		if (userId != null) {
			for (List<JSONObject> list : List.of(server.shop.redPackets, server.shop.vouchers, server.shop.shares)) {
				list.removeIf(o -> userId.equals(o.getString("userId")));
			}
			server.shop.users.remove(userId);
		}
	}
}
