/*
 * Handles phone-number registration. Button taps are checked on the UI thread, and either a
 * verification-code request or a registration request is sent to the server on a background
 * thread. A Handler then turns the returned code into a toast or, on success, into the login
 * screen. Both requests share the map and result fields: the worker thread fills result and then
 * posts message 1 (code request) or 0 (registration), so the handler reads result only after it
 * has been written. A successful code request starts a 60-second countdown that keeps the send
 * button unclickable.
 */
package com.meltetor.quarania.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.MD5;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.util.ValidateTools;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

public class RegisteredActivity extends BaseActivity{

	private EditText registName;
	private EditText registPassword;
	private EditText confirmPassword;
	private EditText chcekcodeEdit;
	private Button sendCode;  //发送验证码按钮
	private Button registBtn;
	private String userName;  //用户名
	private String userPsws;  //用户密码
	private TimeCount time;
	/**
	 * Holds the request parameters for both requests; it is cleared before each request is filled,
	 * then read by the worker thread.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * The worker thread writes this before posting to the handler, which then reads it in
	 * handleMessage.
	 */
	AnalyticalResult result = null;   // 请求服务器返回的结果。
	private MD5 md5;
	private Server server = null;
	Animation shake = null;
	ToastUtil toast = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.registered_activity);
		server = Server.createInstance(this);
		QuaraNiaApp.getsInstance().addActivity(this);
		// 加载抖动动画
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// Toast
		toast = new ToastUtil(this);
		// 发送验证码倒计时类
		time = new TimeCount(60000, 1000);
		registBtn = (Button) findViewById(R.id.regist_Btn);
		registName = (EditText) findViewById(R.id.regist_Name);
		registPassword = (EditText) findViewById(R.id.regist_Password);
		confirmPassword = (EditText) findViewById(R.id.regist_confirmPassword);
		chcekcodeEdit = (EditText) findViewById(R.id.regist_Check_code_edit);
		sendCode = (Button) findViewById(R.id.send_Reg_Check_Code);
		// Both buttons share this activity's onClick, which tells them apart by reference.
		sendCode.setOnClickListener(this);
		registBtn.setOnClickListener(this);
		md5 = new MD5();

	}

	@Override
	public void onClick(View v) {
		// Read once for both buttons because both paths need it; trimming makes input of only
		// spaces count as empty.
		String usetPhone = registName.getText().toString().trim(); // 注册手机号
		if (v == sendCode) {
			if (usetPhone.equals("")) {
				toast.showToast("电话号码为空");
				registName.startAnimation(shake);
				return;
			}
			// The format is checked only after the empty check, so the user gets the more specific
			// message.
			if (!Utils.validatePhoneNumber(usetPhone)) {
				toast.showToast("电话号码非法");
				registName.startAnimation(shake);
				return;
			}
			// This dialog is dismissed in handler case 1.
			initBaseProDiolog("发送验证码...");
			map.clear();
			map.put("phone", usetPhone);
			map.put("smsType", 1);
			map.put("CMD", "sendCode");
			new Thread() {

				@Override
				public void run() {
					// Called on this worker thread; views are not touched here, and the result
					// reaches the UI thread through message 1.
					result = server.sendServer("sendCode", map);
					handler.sendEmptyMessage(1);
				}

			}.start();
		}

		// Checks run in order and stop at the first failure, shaking only the field at fault; for
		// example, a 5-character password fails the length check before the confirmation is ever
		// compared.
		if (v == registBtn) {
			String userPsw = registPassword.getText().toString().trim();     // 密码
			String usetCheck = chcekcodeEdit.getText().toString().trim();  //验证码
			if (usetPhone.equals("")) {
				toast.showToast("电话号码为空");
				registName.startAnimation(shake);
			} else if (!Utils.validatePhoneNumber(usetPhone)) {
				toast.showToast("电话号码非法");
				registName.startAnimation(shake);
			} else if (userPsw.equals("")) {
				toast.showToast("密码为空");
				registPassword.startAnimation(shake);
			} else if (userPsw.length() < 6) {
				toast.showToast("密码少于6位数");
				registPassword.startAnimation(shake);
			} else if (confirmPassword.getText().toString().equals("")
					|| !confirmPassword.getText().toString()
							.equals(registPassword.getText().toString())) {
				// The confirmation is compared without trimming, so a trailing space in only one
				// of the two fields counts as a mismatch.
				toast.showToast("两次密码不一致");
				confirmPassword.startAnimation(shake);
			} else if (usetCheck.equals("")) {
				toast.showToast("验证码为空");
				chcekcodeEdit.startAnimation(shake);
			} else {
				boolean isNetFlag = ValidateTools
						.isNetworkConnected(RegisteredActivity.this);
				if (isNetFlag) {
					// Disabled to block repeat submissions until handler case 0 enables it again.
					registBtn.setEnabled(false);
					initBaseProDiolog("开始注册...");
					map.clear();
					// Kept in fields so the success branch can pass them to LoginActivity as
					// extras.
					userName = registName.getText().toString().trim();
					userPsws = registPassword.getText().toString().trim();
					map.put("phone", userName);
					map.put("password", userPsw);
					map.put("CMD", "userRegister");
					map.put("smsCode", usetCheck);
					// 保存电话号码
					SharedPreferencesSave.getInstance(this).saveStringValue(Constant.Save_user_telphone,userName);
					new Thread() {

						@Override
						public void run() {
							result = server.sendServer("userRegister", map);
							handler.sendEmptyMessage(0);
						}

					}.start();
				} else {
					// With no connection, nothing is sent and the register button stays enabled.
					toast.showToast((String) getResources().getText(
							R.string.notNet));
				}

			}

		}

	}

	private Handler handler = new Handler() {

		// The Handler was created on the activity's construction thread, so this runs on the UI
		// thread and may update views.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				dismissBaseProDialog();
				registBtn.setEnabled(true);
				// A null result only dismisses the dialog and enables the button again, with no
				// message.
				if (result != null) {
					String code = result.getCODE();
					// An empty code shows nothing, and any code not listed below, such as "4", is
					// also ignored without a toast.
					if (code.length() > 0) {
						if (code.equals("0")) {
							toast.showToast("注册失败,请检查网络");
						} else {
							if (code.equals("1")) {
								// Sets the shared Constant.isResiToack flag before handing over to
								// the login screen.
								Constant.isResiToack = true;
								Intent intent = new Intent(RegisteredActivity.this,LoginActivity.class);
								intent.putExtra("userNameKey", userName);
								intent.putExtra("userPswKey", userPsws);
								startActivity(intent);
								finish();
								// Called after finish so the push-up transition applies to leaving
								// this screen.
								overridePendingTransition(R.anim.push_up_in,
								R.anim.push_up_out);
							} else if (code.equals("2")) {
								toast.showToast("该号码已注册");
							} else if (code.equals("3")) {
								toast.showToast("注册参数不合法");
							} else if (code.equals("5")) {
								toast.showToast("服务器异常");
							} else if (code.equals("7")) {
								toast.showToast("服务器断开，请检查网络");
							}else if (code.equals("8")) {
								toast.showToast("验证码超时");
							}else if (code.equals("9")) {
								toast.showToast("验证码错误");
							}
						}
					}
				}
				;
				break;
	/**
	 * 验证码发送
	 */
			case 1:
				dismissBaseProDialog();
				// Only code 1 starts the countdown; every other code leaves the send button usable
				// for an immediate retry.
				String CheckCode = result.getCODE();
				if(CheckCode.equals("0")){
					toast.showToast("验证码发送失败...");
				}else if(CheckCode.equals("1")){
					toast.showToast("验证码五分钟内有效");
					// Counts down 60000 ms in 1000 ms steps; the button stays unclickable from the
					// first tick until onFinish.
					time.start();
				}else if(CheckCode.equals("2")){
					toast.showToast("验证码发送超时...");
				}else if(CheckCode.equals("5")){
					toast.showToast("服务器异常...");
				}else if(CheckCode.equals("7")){
					toast.showToast("与服务器断开连接,请检查网络...");
				}else if(CheckCode.equals("13")){
					toast.showToast("五分钟之类无需重新验证");
				}
				;
				break;
			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is acted on, so holding the key does not
		// finish the activity repeatedly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);

		}

		// The key event is reported as unhandled even after the activity finishes.
		return false;
	}
	
	/**
	 * Drives the resend button's label; it is made unclickable on each tick rather than when the
	 * timer starts.
	 */
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/* 计时完毕时触发
		 * (non-Javadoc)
		 * @see android.os.CountDownTimer#onFinish()
		 */
		@Override
		public void onFinish() {
			sendCode.setText("重新验证");
			sendCode.setClickable(true);
		}

		/* 计时过程
		 * (non-Javadoc)
		 * @see android.os.CountDownTimer#onTick(long)
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			sendCode.setClickable(false);
			// Integer division drops the fraction, so 59400 ms left shows as "59秒".
			sendCode.setText(millisUntilFinished / 1000 + "秒");
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause below so push statistics follow this screen's
		// lifecycle.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
