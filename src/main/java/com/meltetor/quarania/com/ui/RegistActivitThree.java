/*
 * Final registration step: it checks the password, copies the password and invitation code into
 * the shared RegistActivitOne.registPam, and sends phone, password and code to the server on a
 * worker thread. The worker stores the reply in result and posts message 0, so handler reads it on
 * the main thread. On reply code "1" it sets the login flags, opens LoginActivity with the phone
 * and password, and closes the tracked activities. It then posts the phone number through
 * mHandler1 to register it as a JPush alias, which is retried after 60 seconds while JPush reports
 * 6002. onResume and onPause pass lifecycle events on to JPush.
 */
package com.meltetor.quarania.com.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.RegistParms;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;
import java.util.Set;

public class RegistActivitThree extends BaseActivity {

	EditText pswEdit,InviEdit;
	Button  RegistDone;
	Animation shake = null;
	ToastUtil toast = null;
	public static RegistParms registPam=new RegistParms();

	private Context mContext;

	/**
	 * Request parameters reused by every StartRegist call; it is cleared first so keys from an
	 * earlier attempt never carry over.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Written by the worker thread and read in handler only after message 0 arrives, so that
	 * message is what orders the write before the read.
	 */
	AnalyticalResult result = null;
	private Server server = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_three);

		mContext = this;
		// Registers with the app's activity list so that finishAll on success closes this screen
		// together with other tracked steps such as RegistActivitTwo.
		QuaraNiaApp.getsInstance().addActivity(this);

		pswEdit = (EditText) findViewById(R.id.RegistName_Psw);
		InviEdit = (EditText) findViewById(R.id.Regist_InviationCode);
		RegistDone = (Button) findViewById(R.id.Regist_over);

		server = Server.createInstance(this);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		toast = new ToastUtil(this);

		RegistDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both values are trimmed, so a password of only spaces counts as empty, and "
				// abc12 " becomes five characters and is rejected by the length check.
				String psw = pswEdit.getText().toString().trim();
				String inviCode = InviEdit.getText().toString().trim();
				if (psw.equals("")) {
					toast.showToast("密码不为空");
					pswEdit.startAnimation(shake);
				} else {
					if (psw.length() < 6) {
						toast.showToast("密码不少于6位");
						pswEdit.startAnimation(shake);
					} else {
						// These setters must run before StartRegist, which reads the phone,
						// password and code back from the same shared object.
						RegistActivitOne.registPam.setPsw(psw);
						RegistActivitOne.registPam.setInviCode(inviCode);
						StartRegist();
					}
				}

			}
		});

	}

	public void StartRegist() {
		initBaseProDiolog("开始注册...");
		// The phone is saved to SharedPreferences before the request starts, so it stays stored
		// even when registration fails.
		map.clear();
		map.put("phone", RegistActivitOne.registPam.getPhone());
		map.put("password", RegistActivitOne.registPam.getPsw());
		map.put("code", RegistActivitOne.registPam.getInviCode());
		map.put("CMD", GlobalConstant.registUser);

		// 本地保存用户电话号码
		SharedPreferencesSave.getInstance(this).saveStringValue(
				Constant.Save_user_telphone,
				RegistActivitOne.registPam.getPhone());

		// 调用注册接口
		new Thread() {
			@Override
			public void run() {
				// The network call runs off the main thread, and only the posted message brings
				// the outcome back to the UI.
				result = server.registUser(map);
				handler.sendEmptyMessage(0);
			}
		}.start();

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The progress dialog is closed whatever the outcome. A null result or an empty
				// code closes it without showing any message.
				dismissBaseProDialog();
				if (result != null) {
					String code = result.getCODE();
					System.out.println("code" + code);
					if (code.length() > 0) {
						// Each code is tested by its own if. Only "1" continues the flow, and a
						// code with no branch, such as "4", shows nothing.
						if (code.equals("0")) {
							toast.showToast("注册失败,请检查网络");
						}
						if (code.equals("1")) {
							Constant.isResiToack = true;

							Constant.isLoginSuc=true;//登陆成功标志
							
							// 跳转到登陆界面
							Intent intent = new Intent(RegistActivitThree.this,
									LoginActivity.class);
							intent.putExtra("userNameKey",
									RegistActivitOne.registPam.getPhone());
							intent.putExtra("userPswKey",
									RegistActivitOne.registPam.getPsw());
							startActivity(intent);

							QuaraNiaApp.getsInstance().finishAll();

							// The alias is the registered phone number, sent through mHandler1 so
							// the first attempt and the timeout retry use the same path.
							mHandler1.sendMessage(mHandler1.obtainMessage(MSG_SET_ALIAS,
									RegistActivitOne.registPam.getPhone()));
							finish();
							overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
						}

						if (code.equals("2")) {
							toast.showToast("该号码已注册");
						}

						if (code.equals("3")) {
							toast.showToast("注册参数不合法");
						}

						if (code.equals("5")) {
							toast.showToast("服务器异常");
						}

						if (code.equals("7")) {
							toast.showToast("服务器断开，请检查网络");
						}

						if (code.equals("8")) {
							toast.showToast("验证码超时");
						}
						if (code.equals("9")) {
							toast.showToast("验证码错误");
						}

					}
				}
				break;
			}
		}
	};
	
	
	
	private final static int MSG_SET_ALIAS = 1001;
	private final Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:
				try{
					String alisas = (String) msg.obj;
					// Any exception from setting the alias is caught and printed, so it cannot end
					// the handler.
					JPushInterface.setAlias(getApplicationContext(), alisas, mAliasCallback);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
		}
	};
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 means the alias was set. For 6002 the same alias is posted again after 1000 *
			// 60 = 60000 ms, and this repeats for each 6002 reported. Other codes only build a log
			// string.
			switch (code) {
			case 0:
				break;
			case 6002:
				// 超时，60秒后重试
				mHandler1.sendMessageDelayed(
						mHandler1.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;
			default:
				logs = "Failed with errorCode = " + code;
			}
		}
	};
	
	
	/**
	 * Opens the login screen without filled-in credentials, and removes this activity from the app
	 * list before finishing it.
	 */
	public void Next() {
		Intent intent = new Intent(RegistActivitThree.this, LoginActivity.class);
		startActivity(intent);
		QuaraNiaApp.getsInstance().removeActivity(this);
		finish();
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}
	
	


}
