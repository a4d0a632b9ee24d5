package com.meltetor.quarania.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.VerificationCode;
import com.meltetor.quarania.com.ui.ChangePwsActivity;
import com.meltetor.quarania.com.ui.LoginActivity;
import com.meltetor.quarania.com.ui.QueryPSWActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AccountCase {

	/** Forgotten password: the code brings a new password by "SMS", and that one logs in. */
	@Test
	public void forgottenPasswordIsReplacedByTheSentOne() {
		newUser("13900000402", "first1");
		VerificationCode verify = findBack("13900000402");
		type(verify, R.id.edt_code, smsCode("3", "13900000402"));
		tap(verify, R.id.btn_submit);
		Intent back = next(verify);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

		assertTrue(logsIn("13900000402", server.shop.sentPasswords.get("13900000402")));
	}

	/** After the countdown, 重新验证 asks for a new code, and that one finds the password back. */
	@Test
	public void resendAfterTheCountdownSendsANewCode() {
		newUser("13900000405", "first1");
		VerificationCode verify = findBack("13900000405");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新验证", ((Button) verify.findViewById(R.id.send_systemCode)).getText().toString());
		server.shop.smsCodes.get("3").get("13900000405").put("sent", 0L); // its five minutes are over
		tap(verify, R.id.send_systemCode);
		waitFor(() -> "验证码五分钟内有效".equals(ShadowToast.getTextOfLatestToast()));
		type(verify, R.id.edt_code, smsCode("3", "13900000405"));
		tap(verify, R.id.btn_submit);
		assertEquals(LoginActivity.class.getName(), next(verify).getComponent().getClassName());
	}

	/** Change password when logged in: after the code the new password logs in, the old one not. */
	@Test
	public void changedPasswordReplacesTheOldOne() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		loggedIn(login, newUser("13900000403", "first1"));
		VerificationCode verify = changePassword("13900000403", "second2", "second2");
		waitFor(verify::isFinishing);

		assertFalse(logsIn("13900000403", "first1"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(logsIn("13900000403", "second2"));
	}

	/** A wrong code or a repeat that differs from the new password leaves the password as it was. */
	@Test
	public void refusedCodesAndRepeatsChangeNothing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		loggedIn(login, newUser("13900000404", "first1"));
		tap(login, R.id.findbackPassword);
		QueryPSWActivity query = Robolectric.buildActivity(QueryPSWActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		tap(query, R.id.send_systemCode);
		VerificationCode verify = Robolectric.buildActivity(VerificationCode.class, next(query)).setup().get();
		type(verify, R.id.edt_code, "x" + smsCode("3", "13900000404"));
		tap(verify, R.id.btn_submit);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(verify.isFinishing());

		VerificationCode update = changePassword("13900000404", "second2", "second3");
		waitFor(() -> update.mBaseProgressDialog == null);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertTrue(logsIn("13900000404", "first1"));
	}

	/** From the login screen's link, QueryPSWActivity sends a code to the phone and opens VerificationCode. */
	private static VerificationCode findBack(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.findbackPassword);
		QueryPSWActivity query = Robolectric.buildActivity(QueryPSWActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(query, R.id.qery_User_phone_edit, phone);
		tap(query, R.id.send_systemCode);
		return Robolectric.buildActivity(VerificationCode.class, next(query)).setup().get();
	}

	/** ChangePwsActivity with the new password and its repeat, then the code sent on VerificationCode. */
	private static VerificationCode changePassword(String phone, String password, String repeat) {
		ChangePwsActivity change = Robolectric.buildActivity(ChangePwsActivity.class).setup().get();
		type(change, R.id.Change_Password_Edit, password);
		type(change, R.id.Change_rever_Edit, repeat);
		tap(change, R.id.send_chang_psw_Btn);
		VerificationCode verify = Robolectric.buildActivity(VerificationCode.class, next(change)).setup().get();
		type(verify, R.id.edt_code, smsCode("2", phone));
		tap(verify, R.id.btn_submit);
		return verify;
	}

	private static boolean logsIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.loginName, phone);
		type(login, R.id.loginPassword, password);
		tap(login, R.id.loginButn);
		waitFor(() -> login.mBaseProgressDialog == null);
		return login.isFinishing();
	}
}
