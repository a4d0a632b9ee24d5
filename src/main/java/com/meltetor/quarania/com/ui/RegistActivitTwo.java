package com.meltetor.quarania.com.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.RegistParms;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

public class RegistActivitTwo extends BaseActivity {

	EditText codeEeit;
	Button NextBtn;
	public static RegistParms registPam = new RegistParms();
	Animation shake = null;
	ToastUtil toast = null;
	/**
	 * Kept as a field because handler needs it after the reply arrives, to store it in registPam.
	 */
	private String smsCodeStr; // 验证码

	HashMap<String, Object> map = new HashMap<String, Object>();
	AnalyticalResult result = null;
	private Server server = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_two);
		QuaraNiaApp.getsInstance().addActivity(this);

		server = Server.createInstance(this);
		codeEeit = (EditText) findViewById(R.id.RegistName_Code);
		NextBtn = (Button) findViewById(R.id.Regist_Next_Two);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		toast = new ToastUtil(this);

		NextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				smsCodeStr = codeEeit.getText().toString().trim();

				// After trimming, the length must be exactly 6. "12345" is rejected as invalid,
				// and since the characters are not checked, "abcdef" passes.
				if (smsCodeStr.equals("")) {
					toast.showToast("验证码为空");
					codeEeit.startAnimation(shake);
				} else if (!(smsCodeStr.length() == 6)) {
					toast.showToast("验证码非法");
					codeEeit.startAnimation(shake);
				} else {
					// The shared map is cleared so that only phone, smsCode and CMD are sent.
					map.clear();
					map.put("phone", RegistActivitOne.registPam.getPhone());
					map.put("smsCode", smsCodeStr);
					map.put("CMD", GlobalConstant.isSmsCodeRight);// 第3个参数是命令标识

					new Thread() {
						@Override
						public void run() {
							// The result is assigned before message 1 is posted, so handler sees
							// it on the main thread.
							result = server.isSmsCode(map);
							handler.sendEmptyMessage(1);
						}
					}.start();
				}
			}
		});

	}

	public void Next() {
		Intent intent = new Intent(RegistActivitTwo.this,
				RegistActivitThree.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissBaseProDialog();
				// result is read directly, with no null check.
				String CheckCode = result.getCODE();

				if (CheckCode.equals("0")) {
					toast.showToast("跳转失败");
				}
				// Only "1" saves the verified code into the shared params and moves on. The other
				// listed codes show a toast and stay on this screen.
				if (CheckCode.equals("1")) {
					RegistActivitOne.registPam.setCode(smsCodeStr);
					Next();
				}
				if (CheckCode.equals("8")) {
					toast.showToast("验证码已超时！请返回重新获取");
				}
				if (CheckCode.equals("9")) {
					toast.showToast("验证码错误！请重新填写");
				}

				if (CheckCode.equals("5")) {
					toast.showToast("服务器异常...");
				}
				if (CheckCode.equals("7")) {
					toast.showToast("与服务器断开连接,请检查网络...");
				}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) opens the dialog, so holding the key down
		// does not stack dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			showDialog();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		// Returning false leaves the key event unconsumed.
		return false;
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("取消验证");
		builder.setMessage("验证码可能通信运营商略有延迟，你现在确定放弃验证");
		builder.setPositiveButton("重新开始",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Removes this screen from the app list before finishing it, so a later
						// finishAll does not try to close it.
						QuaraNiaApp.getsInstance().removeActivity(
								RegistActivitTwo.this);
						finish();
					}
				});

		builder.setNegativeButton("等待", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Only closes the dialog, so the user stays here to wait for the SMS.
				arg0.dismiss();
			}
		});
		builder.create();
		// show() creates and displays the dialog, so the builder's create() result above is not
		// needed.
		builder.show();

	}

}
