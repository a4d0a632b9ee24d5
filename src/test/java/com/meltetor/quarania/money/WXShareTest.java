/*
 * Checks the activity share: ViewpageItemActivity sends its page URL to WeChat, then
 * WXEntryActivity's onResp gets a response with a chosen errCode. On success the server counts the
 * share under the activity's sort id and the user's phone, and a FirstEvent is posted on EventBus.
 * The test object itself subscribes and collects those events in events. noCount unregisters it
 * and removes the phone's count under sort id 4 after each test.
 */
package com.meltetor.quarania.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.service.FirstEvent;
import com.meltetor.quarania.com.ui.ViewpageItemActivity;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

public class WXShareTest extends MoneyTest {
	/**
	 * Filled by onEvent; waitFor polls its size.
	 */
	private final List<FirstEvent> events = new ArrayList<>();

	/**
	 * This EventBus finds handler methods by the onEvent name and the parameter type, so the name
	 * and signature must stay as they are.
	 */
	public void onEvent(FirstEvent event) {
		events.add(event);
	}

	@After
	public void noCount() {
		EventBus.getDefault().unregister(this);
		// getOrDefault with a throwaway map avoids a null when nothing was ever counted under sort
		// id 4.
		server.shop.activityShares.getOrDefault("4", new HashMap<>()).remove(phone);
	}

	/** WeChat's answer to a share of the activity page Home opened (sortid 4 saved as hdtype). */
	private void answer(int errCode) {
		// The saved hdtype is the key the server files the count under, which is why the
		// assertions look under "4".
		SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication()).saveStringValue("hdtype", "4");
		Intent page = new Intent(RuntimeEnvironment.getApplication(), ViewpageItemActivity.class)
				.putExtra("huodong", "Y").putExtra("urlShare", server.url() + "/app/huodong.html").putExtra("name", "分享有礼");
		Robolectric.buildActivity(ViewpageItemActivity.class, page).setup().get().findViewById(R.id.tv_search).performClick();
		// Confirms that the WeChat request carries the page's urlShare.
		assertEquals(server.url() + "/app/huodong.html", ((SendMessageToWX.Req) WXAPIFactory.getLastReq()).message.mediaObject
				.webpageUrl);
		BaseResp resp = new BaseResp();
		resp.errCode = errCode;
		// onResp is called directly on a freshly built WXEntryActivity with the chosen code.
		Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
	}

	/** Shared OK: the share is counted for the user and FirstEvent posted; the flag is then cleared. */
	@Test
	public void sharedActivityIsReported() {
		login();
		// Registered only here, so events are collected only in the OK case.
		EventBus.getDefault().register(this);
		answer(BaseResp.ErrCode.ERR_OK);
		waitFor(() -> events.size() == 1);
		// Counted once, for this phone, under sort id 4.
		assertEquals(Integer.valueOf(1), server.shop.activityShares.get("4").get(phone));
		// The default passed is true, so false means the flag was actually written as false.
		assertFalse(SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication()).getBooleanValue("ishdshare", true));
	}

	/** Cancelled: nothing reported. */
	@Test
	public void cancelledShareIsNotReported() {
		login();
		answer(BaseResp.ErrCode.ERR_USER_CANCEL);
		// The throwaway empty map again covers the case where the sort id has no entry at all.
		assertNull(server.shop.activityShares.getOrDefault("4", Map.of()).get(phone));
	}
}
