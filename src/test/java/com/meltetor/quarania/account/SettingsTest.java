/*
 * Taps the rows of the two settings screens, the feedback screen and the help page, and checks
 * what each tap led to. Rows that open screens are checked through the Intent Robolectric records
 * as started. Server-backed actions are awaited by their toast or by the screen finishing before
 * the test server's stored data or the file system is examined. The help page is also fetched over
 * a real HTTP connection to the test server.
 */
package com.meltetor.quarania.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuestionsActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.SetActivity;
import com.meltetor.quarania.com.ui.AboutUserActivity;
import com.meltetor.quarania.com.ui.LoginActivity;
import com.meltetor.quarania.com.ui.SettingActivity;
import com.meltetor.quarania.com.ui.Setting_MyAcountActivity;
import com.meltetor.quarania.com.ui.Setting_OppionBackActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AccountCase {

	/** Settings rows: the account needs a login, about and feedback do not; the cache is cleared. */
	@Test
	public void settingRowsOpenTheirScreens() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(setting, R.id.myAccount);
		// With no login stored, the account row leads to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		// The same SettingActivity instance is reused after the login, so the next tap shows the
		// row reads the login state when tapped, not when the screen was created.
		loggedIn(setting, newUser("13900000408", "first1"));
		tap(setting, R.id.myAccount);
		// getNextStartedActivity removes the Intent it returns, so each check sees only the latest
		// tap's screen.
		assertEquals(Setting_MyAcountActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		tap(setting, R.id.aboutsUs);
		assertEquals(AboutUserActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		tap(setting, R.id.oppionBack);
		assertEquals(Setting_OppionBackActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		// A file is placed in the product image cache so clearing has something to delete;
		// createNewFile returns false if the file already exists, so the assertion also catches
		// one left from an earlier run.
		File cached = new File(Constant.Save_product_img, "a.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		tap(setting, R.id.Clear_photo_Txtview);
		// The toast marks the clear as done; only then is the file expected gone.
		waitFor(() -> "已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
	}

	/** Set rows: call, questions, about; the about screen's update check finds this version current. */
	@Test
	public void setRowsCallAndOpenQuestionsAndAbout() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		tap(set, R.id.linlay_phone_set);
		Intent call = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone row starts a call Intent with the service number as a tel: URI.
		assertEquals("tel:4000-000000", call.getDataString());
		tap(set, R.id.linlay_question_set);
		assertEquals(QuestionsActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		tap(set, R.id.linlay_about_set);
		Intent about = shadowOf(set).getNextStartedActivity();

		AboutUserActivity aboutUser = Robolectric.buildActivity(AboutUserActivity.class, about).setup().get();
		tap(aboutUser, R.id.check_App_updata_Btn);
		// The toast is the app's reply to the update check made against the test server.
		waitFor(() -> "版本无需更新".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feedbackIsStoredAndEmptyTextRefused() {
		String userId = newUser("13900000409", "first1");
		// The login is stored through the application context before the feedback screen is built,
		// so the screen finds it when created.
		loggedIn(RuntimeEnvironment.getApplication(), userId);
		Setting_OppionBackActivity back = Robolectric.buildActivity(Setting_OppionBackActivity.class).setup().get();
		// Counting the stored suggestions first lets the test prove the empty tap added none and
		// then find the new entry at index stored.
		int stored = server.shop.suggestions.size();
		tap(back, R.id.tv_search);
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		assertEquals(stored, server.shop.suggestions.size());

		// The text mixes Chinese characters and a percent sign, to check it reaches the server
		// exactly as typed.
		type(back, R.id.storeName, "希望多些本地水果 100%");
		tap(back, R.id.tv_search);
		waitFor(back::isFinishing);
		assertEquals("希望多些本地水果 100%", server.shop.suggestions.get(stored).getString("content"));
		assertEquals(userId, server.shop.suggestions.get(stored).getString("userId"));
	}

	@Test
	public void questionsLoadTheServersHelpPage() throws Exception {
		QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
		String url = shadowOf((WebView) questions.findViewById(R.id.wbv_questions)).getLastLoadedUrl();
		// The WebView must have been pointed at the test server's help page during setup.
		assertEquals(server.url() + "/app/questions.jsp", url);
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		// The body is decoded as UTF-8 so the Chinese heading can be matched.
		assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("常见问题"));
	}
}
