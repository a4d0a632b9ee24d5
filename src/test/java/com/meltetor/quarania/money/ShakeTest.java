package com.meltetor.quarania.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.net.CouponRequest;
import com.meltetor.quarania.com.net.ShakeRedEnvelopeRequest;
import com.meltetor.quarania.com.ui.ShakeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Handler;
import shopserver.Reply;

public class ShakeTest extends MoneyTest {
	private List<JSONObject> pool;
	private ShadowSensorManager sensors;

	@Before
	public void onePrizeLeft() {
		pool = new ArrayList<>(server.shop.prizes);
		server.shop.prizes.clear();
		sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// the shake sound (raw/shake) plays
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@After
	public void poolBack() {
		server.shop.prizes.clear();
		server.shop.prizes.addAll(pool);
	}

	private void prize(String type, int price) {
		JSONObject p = new JSONObject();
		p.put("type", type);
		p.put("price", price);
		p.put("lowestMoney", 30);
		p.put("publisher", "摇一摇");
		p.put("num", 1);
		server.shop.prizes.add(p);
	}

	/** Two readings far apart within a moment: a shake. */
	private void shake() throws InterruptedException {
		Sensor accelerometer = sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9}).build());
		Thread.sleep(100);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {40, 40, 49}).build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** A shake draws the prize: shown, and a red packet for the user; the pool is then empty. */
	@Test
	public void shakeDrawsAPrize() throws InterruptedException {
		login();
		prize("1", 5);
		Robolectric.buildActivity(ShakeActivity.class).setup();
		shake();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("哇！中奖5元", ((TextView) dialog.findViewById(R.id.show_zhongdu_info)).getText().toString());
		assertEquals(1, of(server.shop.redPackets, userId).size());

		dialog.findViewById(R.id.zhongjian_ok_xx).performClick();
		shake();
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
		assertEquals("遗憾啊", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.show_zhongdu_title)).getText().toString());
	}

	/** Back pressed before the draw's answer: the prize is still the user's, and no dialog opens on the closed screen. */
	@Test
	public void answerAfterBackOpensNoDialog() throws InterruptedException {
		login();
		prize("1", 5);
		ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		shake();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> of(server.shop.redPackets, userId).size() == 1);
		Thread.sleep(300); // the answer reaches the screen
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** A draw answered with status 200 but none of its headers is code 5, not a crash. */
	@Test
	public void answerWithoutHeadersIsCode5() {
		String key = "hongbaoAction!Lucket.action";
		Handler draw = ReflectionHelpers.<Map<String, Handler>>getField(server, "handlers").get(key);
		server.on(key, r -> new Reply("1", "", "<html></html>".getBytes()));
		try {
			ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class).setup().get();
			assertEquals("5", screen.HttpgetRespone("13900000000").getCODE());
		} finally {
			server.on(key, draw);
		}
	}

	/** Not logged in: the login dialog, and a shake is not felt; logged in from there, back on the screen a shake draws for the user. */
	@Test
	public void loggedOutShakeIsNotFelt() throws InterruptedException {
		prize("1", 5);
		ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class).setup();
		Dialog login = ShadowDialog.getLatestDialog();
		shake();
		assertEquals(login, ShadowDialog.getLatestDialog());
		assertEquals(1, server.shop.prizes.get(0).getIntValue("num"));

		screen.pause();
		login();
		screen.resume();
		shake();
		waitFor(() -> of(server.shop.redPackets, userId).size() == 1);
	}

	/** The Volley calls send the phone: a red packet, then a voucher for the user. */
	@Test
	public void requestsDrawForThePhone() {
		login();
		prize("1", 5);
		List<String> got = new ArrayList<>();
		new ShakeRedEnvelopeRequest(phone) {
			public void onPostExecute(String r) {
				got.add(r);
			}
		};
		waitFor(() -> got.size() == 1);
		assertEquals(1, of(server.shop.redPackets, userId).size());
		prize("2", 10);
		new CouponRequest(phone) {
			public void onPostExecute(String r) {
				got.add(r);
			}
		};
		waitFor(() -> got.size() == 2);
		assertEquals(10, of(server.shop.vouchers, userId).get(0).getJSONObject("voucherParamModel").getIntValue("price"));
	}
}
