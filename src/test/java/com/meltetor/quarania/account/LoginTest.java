/*
 * Checks the login screen against the seed user 13800000001 with password 123456, whom the
 * assertions tie to userId 1, the seed name and the photo head.png. Success shows only through the
 * screen finishing and the preferences it writes.
 */
package com.meltetor.quarania.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.MainActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.LoginActivity;
import com.meltetor.quarania.com.ui.QueryPSWActivity;
import com.meltetor.quarania.com.ui.RegistActivitOne;
import com.meltetor.quarania.com.util.SharedPreferencesSave;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends AccountCase {

	@Test
	public void loginSavesTheAccountTheOtherScreensRead() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.loginName, "13800000001");
		type(login, R.id.loginPassword, "123456");
		tap(login, R.id.loginButn);
		// Finishing marks a successful login; the server answers on another thread, hence the
		// wait.
		waitFor(login::isFinishing);
		SharedPreferencesSave spf = SharedPreferencesSave.getInstance(login);
		assertTrue(spf.getBooleanValue(Constant.isLoginFlag, false));
		assertEquals("1", spf.getStringValue(Constant.Save_user_ID, ""));
		assertEquals("13800000001", spf.getStringValue(Constant.Save_user_telphone, ""));
		assertEquals("张三", spf.getStringValue(Constant.Save_Login_Name, ""));
		assertEquals("head.png", spf.getStringValue(Constant.Save_Login_user_Photo, ""));
		assertEquals("", spf.getStringValue(Constant.Save_Login_Password, "")); // the password is not kept
	}

	/** From the start, in one app session: every wrong password gets its answer, then the right one logs in. */
	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the main screen's start-up version check has been answered, so that request
		// is done before the login taps begin.
		waitFor(() -> ReflectionHelpers.getField(main, "updateResult") != null); // the start's version check
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.loginName, "13800000001");
		tap(login, R.id.loginButn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// A missing password is refused on the screen itself: there is no progress dialog, so no
		// request was sent.
		assertNull(login.mBaseProgressDialog);

		type(login, R.id.loginPassword, "000000");
		// Thirty wrong tries in a row must each get the same refusal. Resetting toasts each round
		// makes the check read only that round's toast, and the dialog closing marks the server's
		// answer.
		for (int i = 0; i < 30; i++) {
			ShadowToast.reset();
			tap(login, R.id.loginButn);
			waitFor(() -> login.mBaseProgressDialog == null);
			assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(login.isFinishing());
		assertFalse(SharedPreferencesSave.getInstance(login).getBooleanValue(Constant.isLoginFlag, false));

		// The same screen must still log in after all those refusals.
		type(login, R.id.loginPassword, "123456");
		tap(login, R.id.loginButn);
		waitFor(login::isFinishing);
	}

	@Test
	public void linksOpenForgottenPasswordAndRegistration() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Both links start their screens at once, with no server call, so the intents can be read
		// without waiting.
		tap(login, R.id.findbackPassword);
		assertEquals(QueryPSWActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		tap(login, R.id.userRegistered);
		assertEquals(RegistActivitOne.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
