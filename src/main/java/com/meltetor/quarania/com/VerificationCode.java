/*
 * Screen where the user enters an SMS verification code, either to recover a forgotten password or
 * to confirm a password change. The mode comes from the Intent extras. With userpsw and reverPsw
 * both present, submitting sends an update request with the old and new password. Otherwise it
 * asks the server to reset the password and text a new one. Each request fills the shared map,
 * runs Server.sendServer on a new thread, stores the reply in result, and posts a message whose
 * what value (0 reset, 1 change, 2 code resent) selects the handler's reaction on the main thread.
 */
package com.meltetor.quarania.com;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.ui.LoginActivity;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.ValidateTools;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

public class VerificationCode extends BaseActivity {
	private String phone;
	private Context mContext;
	private TextView mTvTitle;
	private Button mBtnCode;
	private EditText mEditCode;
	private Button mBtnSubmit;
	private String codeCheck;
	private TimeCount time;
	String content;
	HashMap<String, Object> map = new HashMap<String, Object>();
	private Server server = null;
	private AnalyticalResult result = null;
	private ToastUtil toast = null;
	private String userpsw=null;
	private String reverPsw = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_code_activity);
		mContext = this;
		// The timer runs 60 000 ms with a 1 000 ms tick, so the button counts down from about 60
		// to 1 before onFinish makes it clickable again. It starts as soon as the screen opens.
		time = new TimeCount((60 * 1000), (1 * 1000));
		time.start();
		initView();
		try {
			phone = getIntent().getStringExtra("phone");
			userpsw = getIntent().getStringExtra("userpsw");
			reverPsw = getIntent().getStringExtra("reverPsw");
			this.content = "修改密码";
		} catch (Exception e) {
		}
		// The title depends only on userpsw. When that extra is missing, the screen is in recovery
		// mode and the title is replaced; otherwise the title set in the try block stays.
		if(userpsw==null){
			this.content = "找回密码";
		}
		mTvTitle.setText(content);
		server = Server.getInstance();
		toast = new ToastUtil(mContext);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mBtnCode = (Button) findViewById(R.id.send_systemCode);
		mEditCode = (EditText) findViewById(R.id.edt_code);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnSubmit.setOnClickListener(clickListener);
		mBtnCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onSendCode();
			}
		});
	}

	/**
	 * A change request needs both passwords. If only one extra was supplied, the recovery path
	 * runs instead.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(userpsw !=null && reverPsw!=null){
				onUpadateSubmit();
			}else{
				onCodeSubmit();
			}
		}

	};

	private void onCodeSubmit() {
		codeCheck = mEditCode.getText().toString();
		// Only an empty code is rejected here; its format is left to the server. With no network,
		// nothing is sent and no message is shown.
		if (codeCheck.equals("")) {
			toast.showToast("验证码不能为空");
		} else {
			boolean isbool = ValidateTools.isNetworkConnected(this);
			if (isbool) {
				// map is one field reused by every request. Clearing it drops keys left by an
				// earlier request, such as smsType or oldPwd.
				map.clear();
				map.put("smsCode", codeCheck);
				map.put("phone", phone);
				map.put(GlobalConstant.CMD, GlobalConstant.queryUserPSW);
				// The network call runs off the main thread and writes result there. The handler
				// reads result only after the posted message arrives.
				new Thread() {
					public void run() {
						result = server.sendServer(GlobalConstant.queryUserPSW, map);
						handler.sendEmptyMessage(0);
					}
				}.start();
			}
		}
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates it. That is the main
	 * thread here, so toasts and navigation run on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// In all three cases a reply code of 1 means success; any other code shows the
			// server's text from getDlS. A null result only dismisses the dialog.
			String code = result != null ? result.getCODE() : null;
			String dls = result != null ? result.getDlS() : null;
			switch (msg.what) {
			case 0:
				dismissBaseProDialog();
				if (result != null) {
					if (code.equals("1")) {
						toast.showToast("新密码已发送至短信，请查看");
						Intent intent = new Intent(mContext, LoginActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					} else {
						toast.showToast(dls);
					}
				}
				break;
			case 1:
				dismissBaseProDialog();
				if (result != null) {
					if (code.equals("1")) {
						toast.showToast("修改密码成功...");
						// The new password overwrites the saved entry, so later reads of
						// Save_Login_Password get the changed value.
						SharedPreferencesSave.getInstance(mContext).saveStringValue(Constant.Save_Login_Password,reverPsw);
						finish();
						overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					} else {
						toast.showToast(dls);
					}
				}
				break;
			case 2:
				dismissBaseProDialog();
				if (result != null) {
					if (code.equals("1")) {
						toast.showToast("验证码五分钟内有效");
						// Restarting the timer disables the resend button again for another 60
						// seconds.
						time.start();
					} else {
						toast.showToast(dls);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 重新发送验证码, of the type that opened this screen: 3 finds a forgotten password back and 2
	 * changes it.
	 */
	private void onSendCode() {
		boolean isbool = ValidateTools.isNetworkConnected(this);
		if (isbool) {
			initBaseProDiolog("发送验证码...");
			map.clear();
			map.put("phone", phone);
			map.put("smsType", userpsw == null ? 3 : 2);
			map.put(GlobalConstant.CMD, "sendCode");
			new Thread() {
				public void run() {
					result = server.sendServer("sendCode", map);
					handler.sendEmptyMessage(2);
				}
			}.start();
		}
	}
	
	private void onUpadateSubmit() {
		// Unlike onCodeSubmit, this shows the progress dialog before the network check, so the
		// else branch has to dismiss it.
		initBaseProDiolog("开始提交数据...");
		codeCheck = mEditCode.getText().toString();
		boolean isbool = ValidateTools.isNetworkConnected(this);
		if (isbool) {
			map.clear();
			map.put("phone", phone);
			map.put("oldPwd", userpsw);
			map.put("newPwd", reverPsw);
			map.put("smsCode", codeCheck);
			map.put(GlobalConstant.CMD, GlobalConstant.updatePwd);
			new Thread() {
				public void run() {
					result = server.sendServer(GlobalConstant.userRegister, map);
					handler.sendEmptyMessage(1);
				}
			}.start();
		} else {
			dismissBaseProDialog();
		}
	}

	/**
	 * This is an inner, non-static class because its callbacks update mBtnCode on the enclosing
	 * screen.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mBtnCode.setText("重新验证");
			mBtnCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mBtnCode.setClickable(false);
			// Integer division rounds down, so 59 999 ms shows 59秒.
			mBtnCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
