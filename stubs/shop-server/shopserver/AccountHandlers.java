// Stand-in for the shop's server (own code): accounts, SMS codes, feedback and delivery addresses.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Codes and reset passwords are recorded in the shop instead of sent by SMS. A code is valid
 * five minutes; smsType 1 registers, 2 changes the password, 3 resets a forgotten one. The
 * register screens send the whole URL as CMD, so their paths are the keys.
 */
public class AccountHandlers {
	static final long CODE_VALID = 5 * 60 * 1000L;
	private static final Random random = new Random();

	static void register(final ShopServer s) {
		final Shop shop = s.shop;
		// RegistActivitOne {phone, smsType 1, fn}: 1 sent, 2 registered already, 13 still valid.
		s.on("smsAction!appSendCode.action", r -> sendCode(shop, r));
		// RegisteredActivity (smsType 1), ChangePwsActivity (2), QueryPSWActivity (3) {phone, smsType}.
		s.on("sendCode", r -> sendCode(shop, r));
		// RegistActivitTwo {phone, smsCode}: a right code is marked verified for appUserRegister.
		s.on("smsAction!isSmsCode.action", r -> {
			String phone = r.fields.get("phone");
			Reply refused = check(shop, "1", phone, r.fields.get("smsCode"));
			if (refused != null) {
				return refused;
			}
			codes(shop, "1").get(phone).put("verified", true);
			return new Reply("1", "验证成功", null);
		});
		// RegistActivitThree {phone, password, code = invitation code}: the phone must have passed
		// isSmsCode.
		s.on("userAction!appUserRegister.action", r -> {
			String phone = r.fields.get("phone");
			Reply refused = refuseRegister(shop, phone, r.fields.get("password"));
			JSONObject sms = codes(shop, "1").get(phone);
			if (refused == null && (sms == null || !sms.getBooleanValue("verified"))) {
				refused = new Reply("9", "请先验证手机号", null);
			} else if (refused == null && expired(sms)) {
				refused = new Reply("8", "验证码已超时", null);
			}
			return refused != null ? refused : addUser(shop, phone, r.fields.get("password"));
		});
		// RegisteredActivity {phone, password, smsCode}.
		s.on("userRegister", r -> {
			String phone = r.fields.get("phone");
			Reply refused = refuseRegister(shop, phone, r.fields.get("password"));
			if (refused == null) {
				refused = check(shop, "1", phone, r.fields.get("smsCode"));
			}
			return refused != null ? refused : addUser(shop, phone, r.fields.get("password"));
		});
		// Server.loginUser and LoginRequest {phone, password}: the user object (QuaraNiaUserModel).
		s.on("userAction!appLogin.action", r -> {
			JSONObject user = userByPhone(shop, r.fields.get("phone"));
			if (user == null) {
				return new Reply("0", "该手机号未注册", null);
			}
			if (!user.getString("password").equals(r.fields.get("password"))) {
				return new Reply("0", "密码错误", null);
			}
			return new Reply("1", "登录成功", view(user));
		});
		// Server.getUserInfo {userId}: JSONTools.anyUserInfo -> UserInfo.
		s.on("userAction!userInfo.action", r -> {
			JSONObject user = shop.users.get(r.fields.get("userId"));
			if (user == null) {
				return new Reply("0", "用户不存在", null);
			}
			JSONObject info = new JSONObject();
			info.put("user", view(user));
			info.put("amount", user.getDoubleValue("balance"));
			info.put("redPacketNum", MoneyHandlers.redPackets(shop, user.getString("userId")).size());
			// voucherNum and the open orders per cart type: wholeCountry, sameCity, realTime
			OrderHandlers.countFor(shop, user.getString("userId"), info);
			return new Reply("1", "", info);
		});
		// Server.changerUser, multipart {userId, userName} + avatar part Content1, served where
		// the app looks: UserPhotoUrl1 + userId + "/smallImage/" + userImage.
		s.on("userAction!updateUserInfo.action", r -> {
			JSONObject user = shop.users.get(r.fields.get("userId"));
			if (user == null) {
				return new Reply("0", "用户不存在", null);
			}
			String name = r.fields.get("userName");
			if (name != null && !name.trim().isEmpty()) {
				user.put("userName", name.trim());
			}
			Request.Upload photo = r.files.get("Content1");
			if (photo != null) {
				user.put("userImage", photo.fileName);
				shop.files.put("upload/" + user.getString("userId") + "/smallImage/" + photo.fileName, photo.bytes);
			}
			return new Reply("1", "修改成功", view(user));
		});
		// VerificationCode after ChangePwsActivity {phone, oldPwd, newPwd, smsCode}. The screen's two
		// fields are "password" and "again", so oldPwd may be the current password or the repeat.
		s.on("updatePwd", r -> {
			String phone = r.fields.get("phone"), oldPwd = r.fields.get("oldPwd"), newPwd = r.fields.get("newPwd");
			Reply refused = check(shop, "2", phone, r.fields.get("smsCode"));
			if (refused != null) {
				return refused;
			}
			JSONObject user = userByPhone(shop, phone);
			if (newPwd.length() < 6) {
				return new Reply("3", "密码不少于6位", null);
			}
			if (!oldPwd.equals(newPwd) && !oldPwd.equals(user.getString("password"))) {
				return new Reply("0", "两次输入的密码不一致", null);
			}
			codes(shop, "2").remove(phone);
			user.put("password", newPwd);
			return new Reply("1", "密码修改成功", null);
		});
		// VerificationCode after QueryPSWActivity {phone, smsCode}: a new password, "sent" by SMS.
		s.on("queryUserPSW", r -> {
			String phone = r.fields.get("phone");
			Reply refused = check(shop, "3", phone, r.fields.get("smsCode"));
			if (refused != null) {
				return refused;
			}
			codes(shop, "3").remove(phone);
			String password = digits();
			userByPhone(shop, phone).put("password", password);
			shop.sentPasswords.put(phone, password);
			return new Reply("1", "新密码已发送至短信", null);
		});
		// Feedback {userId (empty when logged out), content}.
		s.on("sendSuggest", r -> {
			String content = r.fields.getOrDefault("content", "").trim();
			if (content.isEmpty()) {
				return new Reply("0", "意见内容不能为空", null);
			}
			JSONObject suggestion = new JSONObject();
			suggestion.put("userId", r.fields.getOrDefault("userId", ""));
			suggestion.put("content", content);
			shop.suggestions.add(suggestion);
			return new Reply("1", "提交成功", null);
		});
		// GetProductAddressActivity {userId}: the AddressModel array, "0" when there is none.
		s.on("getProdAddress", r -> {
			List<JSONObject> list = addresses(shop, r.fields.get("userId"));
			return new Reply("1", "", list.isEmpty() ? null : list);
		});
		// {userId, addressId}
		s.on("setDefalut", r -> {
			JSONObject address = address(shop, r.fields.get("userId"), r.fields.get("addressId"));
			if (address == null) {
				return new Reply("0", "地址不存在", null);
			}
			for (JSONObject a : addresses(shop, address.getString("userId"))) {
				a.put("isDefault", a == address ? "Y" : "N");
			}
			return new Reply("1", "设置成功", null);
		});
		// {userId, addressId}
		s.on("userDelAddress", r -> {
			JSONObject address = address(shop, r.fields.get("userId"), r.fields.get("addressId"));
			if (address == null) {
				return new Reply("0", "删除失败", null);
			}
			shop.addresses.remove(address);
			return new Reply("1", "删除成功", null);
		});
		// ChangeAddressActivity {addressModel = AddressModel JSON}: a user without a default
		// address gets the new one as default.
		s.on("sendProdAddress", r -> {
			JSONObject address = JSON.parseObject(r.fields.get("addressModel"));
			String userId = address.getString("userId");
			if (!shop.users.containsKey(userId)) {
				return new Reply("0", "请先登录", null);
			}
			boolean hasDefault = false;
			for (JSONObject a : addresses(shop, userId)) {
				hasDefault |= "Y".equals(a.getString("isDefault"));
			}
			address.put("addressId", nextId(shop.addresses, "addressId"));
			address.put("isDefault", hasDefault ? "N" : "Y");
			shop.addresses.add(address);
			return new Reply("1", "添加成功", address);
		});
		// ChangeAddressActivity in edit mode {addressModel with addressId}; isDefault stays.
		s.on("changeUserAdress", r -> {
			JSONObject sent = JSON.parseObject(r.fields.get("addressModel"));
			JSONObject address = address(shop, sent.getString("userId"), sent.getString("addressId"));
			if (address == null) {
				return new Reply("0", "地址不存在", null);
			}
			for (String key : new String[] {"entryName", "entryTelephone", "province", "city", "area", "street"}) {
				address.put(key, sent.getString(key));
			}
			return new Reply("1", "修改成功", address);
		});
	}

	/** Records a new code unless the phone suits no smsType or its last code is still valid. */
	private static Reply sendCode(Shop shop, Request r) {
		String phone = r.fields.getOrDefault("phone", ""), type = r.fields.get("smsType");
		boolean registered = userByPhone(shop, phone) != null;
		if ("1".equals(type) && registered) {
			return new Reply("2", "该号码已注册", null);
		}
		if (!"1".equals(type) && !registered) {
			return new Reply("0", "该号码未注册", null);
		}
		JSONObject sms = codes(shop, type).get(phone);
		if (sms != null && !expired(sms)) {
			return new Reply("13", "验证码还有效", null);
		}
		sms = new JSONObject();
		sms.put("code", digits());
		sms.put("sent", System.currentTimeMillis());
		codes(shop, type).put(phone, sms);
		return new Reply("1", "验证码已发送", null);
	}

	/** null when smsCode is the phone's valid code of that type, else the refusal. */
	private static Reply check(Shop shop, String type, String phone, String smsCode) {
		JSONObject sms = codes(shop, type).get(phone);
		if (sms == null || !sms.getString("code").equals(smsCode)) {
			return new Reply("9", "验证码错误", null);
		}
		return expired(sms) ? new Reply("8", "验证码已超时,请重新获取", null) : null;
	}

	private static Reply refuseRegister(Shop shop, String phone, String password) {
		if (phone == null || !phone.matches("1[3-9]\\d{9}") || password == null || password.length() < 6) {
			return new Reply("3", "注册参数不合法", null);
		}
		return userByPhone(shop, phone) != null ? new Reply("2", "该号码已注册", null) : null;
	}

	private static Reply addUser(Shop shop, String phone, String password) {
		codes(shop, "1").remove(phone);
		JSONObject user = new JSONObject();
		user.put("userId", nextId(shop.users.values(), "userId"));
		user.put("userName", phone);
		user.put("userImage", "");
		user.put("phone", phone);
		user.put("password", password);
		user.put("balance", 0.0);
		shop.users.put(user.getString("userId"), user);
		return new Reply("1", "注册成功", null);
	}

	private static Map<String, JSONObject> codes(Shop shop, String type) {
		return shop.smsCodes.computeIfAbsent(type, t -> new java.util.HashMap<>());
	}

	private static boolean expired(JSONObject sms) {
		return System.currentTimeMillis() - sms.getLongValue("sent") > CODE_VALID;
	}

	private static String digits() {
		return String.format("%06d", random.nextInt(1000000));
	}

	static JSONObject userByPhone(Shop shop, String phone) {
		for (JSONObject user : shop.users.values()) {
			if (user.getString("phone").equals(phone)) {
				return user;
			}
		}
		return null;
	}

	/** What the app may see of a user: QuaraNiaUserModel's fields and the phone. */
	static JSONObject view(JSONObject user) {
		JSONObject v = new JSONObject();
		for (String key : new String[] {"userId", "userName", "userImage", "phone"}) {
			v.put(key, user.get(key));
		}
		return v;
	}

	static List<JSONObject> addresses(Shop shop, String userId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject a : shop.addresses) {
			if (a.getString("userId").equals(userId)) {
				list.add(a);
			}
		}
		return list;
	}

	private static JSONObject address(Shop shop, String userId, String addressId) {
		for (JSONObject a : addresses(shop, userId)) {
			if (a.getString("addressId").equals(addressId)) {
				return a;
			}
		}
		return null;
	}

	static String nextId(Collection<JSONObject> all, String key) {
		int max = 0;
		for (JSONObject o : all) {
			max = Math.max(max, o.getIntValue(key));
		}
		return String.valueOf(max + 1);
	}
}
