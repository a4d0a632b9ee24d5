/*
 * Drives the three registration screens and then the login screen under Robolectric, building each
 * screen from the Intent the previous one started and checking results against the test server. A
 * full pass ends on the main screen, a wrong SMS code keeps step two open with an error toast, and
 * a phone the server already holds is refused at step one. Each test uses its own phone number.
 */
package com.meltetor.quarania.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meltetor.quarania.com.MainActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.LoginActivity;
import com.meltetor.quarania.com.ui.RegistActivitOne;
import com.meltetor.quarania.com.ui.RegistActivitThree;
import com.meltetor.quarania.com.ui.RegistActivitTwo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AccountCase {

	/** Phone, code, password; the login screen gets the new account and goes on to the main screen. */
	@Test
	public void threeStepsRegisterAnAccountThatLogsIn() {
		// Each step is built from the Intent its predecessor started, so whatever extras the app
		// put on it reach the next screen as they would on a device.
		RegistActivitOne one = Robolectric.buildActivity(RegistActivitOne.class).setup().get();
		type(one, R.id.RegistName_Number, "13900000401");
		tap(one, R.id.Regist_Next_one);
		Intent toTwo = next(one);
		RegistActivitTwo two = Robolectric.buildActivity(RegistActivitTwo.class, toTwo).setup().get();
		// smsCode reads the code the test server stored for this phone under type "1", the type
		// the registration steps use; the password screens use "3" and "2".
		type(two, R.id.RegistName_Code, smsCode("1", "13900000401"));
		tap(two, R.id.Regist_Next_Two);
		Intent toThree = next(two);
		assertEquals(RegistActivitThree.class.getName(), toThree.getComponent().getClassName());
		RegistActivitThree three = Robolectric.buildActivity(RegistActivitThree.class, toThree).setup().get();
		type(three, R.id.RegistName_Psw, "abc123");
		tap(three, R.id.Regist_over);
		Intent toLogin = next(three);

		// Nothing is typed on the login screen before the tap, so the new account can only reach
		// it through the Intent step three started.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		tap(login, R.id.loginButn);
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void aWrongCodeStopsAtStepTwo() {
		RegistActivitOne one = Robolectric.buildActivity(RegistActivitOne.class).setup().get();
		type(one, R.id.RegistName_Number, "13900000413");
		tap(one, R.id.Regist_Next_one);
		RegistActivitTwo two = Robolectric.buildActivity(RegistActivitTwo.class, next(one)).setup().get();
		// Picks a code sure to differ from the real one: if the stored code is 000000 the test
		// types 000001, otherwise 000000.
		String wrong = smsCode("1", "13900000413").equals("000000") ? "000001" : "000000";
		type(two, R.id.RegistName_Code, wrong);
		tap(two, R.id.Regist_Next_Two);
		waitFor(() -> "验证码错误！请重新填写".equals(ShadowToast.getTextOfLatestToast()));
		// No started activity means the refusal kept the user on step two.
		assertNull(shadowOf(two).getNextStartedActivity());
	}

	@Test
	public void aRegisteredPhoneIsRefused() {
		RegistActivitOne one = Robolectric.buildActivity(RegistActivitOne.class).setup().get();
		type(one, R.id.RegistName_Number, "13800000002");
		tap(one, R.id.Regist_Next_one);
		// The cleared progress dialog marks the server's reply as handled; reading the toast
		// earlier could catch an older one.
		waitFor(() -> one.mBaseProgressDialog == null);
		assertEquals("改号已注册", ShadowToast.getTextOfLatestToast());
	}
}
