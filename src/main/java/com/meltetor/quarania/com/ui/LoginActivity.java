/*
 * Signs the user in with a phone number and password, typed in or pre-filled from a registration
 * hand-off. A worker thread calls the server login with both values in the shared map, parses the
 * returned user only when CODE is "1", then messages the handler. The handler runs on the main
 * thread and reads the result and user fields that the thread set. On success it stores the login
 * flag, id, phone, name and photo in shared preferences and closes, opening the main screen first
 * when the registration flag is set; other codes become toasts.
 */
package com.meltetor.quarania.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.MainActivity;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.QuaraNiaUserModel;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

/************************************************
 *用户登录
 ************************************************/
public class LoginActivity extends BaseActivity {

	private LinearLayout brakXML;
	private TextView navContext;
	private EditText nameEdit, pswEdit;
	private Button loginBtn;
	private TextView findPswTxt, registTxt;

	private Server server = null;
	/**
	 * Request parameters reused on each attempt; the map is cleared before filling so no key from
	 * an earlier attempt is sent.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Set by the login thread before it posts message 1, then read in handleMessage.
	 */
	private AnalyticalResult result = null;
	/**
	 * Filled only when the reply CODE is "1", which is the same case in which the handler reads
	 * it.
	 */
	private QuaraNiaUserModel user = null;
	/**
	 * Trimmed input kept in fields so the handler can save the phone number after a successful
	 * login.
	 */
	private String phone, psw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.longin_mian);
		QuaraNiaApp.getsInstance().addActivity(this);
		server = Server.createInstance(this);

		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		navContext.setText("登录");
		nameEdit = (EditText) findViewById(R.id.loginName);
		pswEdit = (EditText) findViewById(R.id.loginPassword);
		loginBtn = (Button) findViewById(R.id.loginButn);
		findPswTxt = (TextView) findViewById(R.id.findbackPassword);
		registTxt = (TextView) findViewById(R.id.userRegistered);
		// 注册成功后带过来的手机号和密码
		if (getIntent().getStringExtra("userNameKey") != null) {
			nameEdit.setText(getIntent().getStringExtra("userNameKey"));
			pswEdit.setText(getIntent().getStringExtra("userPswKey"));
		}
		brakXML.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		findPswTxt.setOnClickListener(this);
		registTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Unregisters from the app-wide activity list, matching addActivity in onCreate, then
		// closes.
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		} else if (v == findPswTxt) {// 找回密码
			startActivity(new Intent(this, QueryPSWActivity.class));
		} else if (v == registTxt) {// 注册
			startActivity(new Intent(this, RegistActivitOne.class));
		} else if (v == loginBtn) {
			phone = nameEdit.getText().toString().trim();
			psw = pswEdit.getText().toString().trim();
			// Checks run on trimmed text, so input of only spaces counts as empty. The phone is
			// checked first, so with both fields empty only the phone prompt shows.
			if (phone.equals("")) {
				toast.showToast("请输入手机号码");
			} else if (psw.equals("")) {
				toast.showToast("请输入密码");
			} else {
				// The progress dialog is dismissed in the handler, whatever code comes back.
				initBaseProDiolog("登录中...");
				map.clear();
				map.put("phone", phone);
				map.put("password", psw);
				// Keeps the network call off the main thread; the thread only fills result and
				// user and leaves all UI work to the handler.
				new Thread() {
					public void run() {
						result = server.loginUser(map);
						// 登录成功时返回用户信息
						if (result.getCODE().equals("1")) {
							user = JSONTools.anyLoginJSON(Utils.readInput(result.getInput()));
						}
						// Sent for every reply code, not just success, so the handler always runs
						// and clears the dialog.
						handler.sendEmptyMessage(1);
					}
				}.start();
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissBaseProDialog();
			String code = result.getCODE();
			if (code.equals("1")) {
				SharedPreferencesSave spf = SharedPreferencesSave.getInstance(LoginActivity.this);
				spf.saveBooleanValue(Constant.isLoginFlag, true);
				spf.saveStringValue(Constant.Save_user_ID, user.getUserId());
				spf.saveStringValue(Constant.Save_user_telphone, phone);
				spf.saveStringValue(Constant.Save_Login_Name, user.getUserName());
				spf.saveStringValue(Constant.Save_Login_user_Photo, user.getUserImage());
				toast.showToast("登录成功");
				// 注册后finishAll清空了界面,登录后进入主页
				if (Constant.isResiToack) {
					// The flag is reset before starting the main screen, so a later login not
					// coming from registration just closes back to the previous screen.
					Constant.isResiToack = false;
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
				}
				QuaraNiaApp.getsInstance().removeActivity(LoginActivity.this);
				finish();
			} else if (code.equals("5")) {
				toast.showToast("服务器异常");
			} else if (code.equals("7")) {
				toast.showToast("与服务器断开连接,请检查网络...");
			} else {
				// Any code other than 1, 5 or 7 shows the server's own message text from getDlS.
				toast.showToast(result.getDlS());
			}
		};
	};
}
