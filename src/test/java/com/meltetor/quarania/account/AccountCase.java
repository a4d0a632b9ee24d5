package com.meltetor.quarania.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.ShopTest;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.util.SharedPreferencesSave;

/** Base of the account tests: own users on the shop server, the login state, typing and taps. */
public abstract class AccountCase extends ShopTest {

	/** A user of these tests only, phone 139000004NN, userId 4NN (the seed users stay as they are). */
	static String newUser(String phone, String password) {
		JSONObject user = new JSONObject();
		user.put("userId", phone.substring(8));
		user.put("userName", phone);
		user.put("userImage", "");
		user.put("phone", phone);
		user.put("password", password);
		user.put("balance", 0.0);
		server.shop.users.put(user.getString("userId"), user);
		return user.getString("userId");
	}

	/** The preferences LoginActivity writes after a login. */
	static void loggedIn(Context context, String userId) {
		JSONObject user = server.shop.users.get(userId);
		SharedPreferencesSave spf = SharedPreferencesSave.getInstance(context);
		spf.saveBooleanValue(Constant.isLoginFlag, true);
		spf.saveStringValue(Constant.Save_user_ID, userId);
		spf.saveStringValue(Constant.Save_user_telphone, user.getString("phone"));
		spf.saveStringValue(Constant.Save_Login_Name, user.getString("userName"));
		spf.saveStringValue(Constant.Save_Login_user_Photo, user.getString("userImage"));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The next screen the activity starts, waiting for the server's answer. */
	static Intent next(Activity a) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The SMS code the server recorded for the phone (smsType 1 register, 2 change, 3 forgotten). */
	static String smsCode(String type, String phone) {
		return server.shop.smsCodes.get(type).get(phone).getString("code");
	}
}
