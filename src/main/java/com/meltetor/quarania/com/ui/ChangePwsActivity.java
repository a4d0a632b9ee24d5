/*
 * Asks the server to send an SMS verification code to the phone number saved in shared
 * preferences, then opens the VerificationCode screen. A click on the send button reads both
 * password fields, checks the network, shows a progress dialog and sends the request on a worker
 * thread. That thread stores the parsed reply in result and posts what = 1 to the handler, which
 * runs on the UI thread, closes the dialog and reacts to the reply code.
 */
package com.meltetor.quarania.com.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.meltetor.quarania.com.VerificationCode;
import com.meltetor.quarania.com.util.MD5;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.ValidateTools;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

public class  ChangePwsActivity extends BaseActivity{
	//按钮定义：发送验证码
	private Button sendCheckPCode;
	//输入新密码
	private EditText ChangePassword;
	//重新输入密码
	private EditText ChangeRerviePsw;
	//输入验证码
	private EditText EditCode;
	//MD5工具
	private MD5 md5;
	//密码
	private String userpsw;
	//重复密码
	private String reverPsw;
	//手机号码
	String userPhone;
	
	/**
	 * Request parameters, cleared and refilled before each send so keys from an earlier request
	 * never linger.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	//数据解析
	AnalyticalResult result=null;
	//服务用户事物逻辑处理；
	private Server server=null;
	//UI动画
	Animation shake=null;
	ToastUtil  toast=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_view_mian);
		toast=new ToastUtil(this);
		//调用服务方法；
		server=Server.createInstance(this);	
		//调用添加Activity的内存空间
   	    QuaraNiaApp.getsInstance().addActivity(this);
   	    shake = AnimationUtils.loadAnimation(this, R.anim.shake);
   	    toast=new ToastUtil(this);
   	    // Phone number saved at login, or an empty string if none was saved; it is sent to the
   	    // server as is.
   	    userPhone = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_telphone, ""); 
   	    //输入密码
   	    this.ChangePassword = (EditText) this.findViewById(R.id.Change_Password_Edit);
   	    //再次输入密码
   	    this.ChangeRerviePsw =(EditText) this.findViewById(R.id.Change_rever_Edit);
   	    //发送验证码
   	    this.sendCheckPCode  = (Button) this.findViewById(R.id.send_chang_psw_Btn);
   	    // The activity itself is the listener, so every click goes through onClick, which filters
   	    // on this button.
   	    this.sendCheckPCode.setOnClickListener(this);
   	    md5 = new MD5();
	}
	/**
	 * 发送验证码数据处理；
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {			
			case 1:
				ChangePwsActivity.this.dismissBaseProDialog();
				//得到响应编码；
				String code1=ChangePwsActivity.this.result.getCODE();
				// A code not listed here falls through with no toast; only the dialog is
				// dismissed.
				if(code1.equals("0")){
					toast.showToast("验证码发送失败...");
				}else if(code1.equals("1")){										
					toast.showToast("验证码五分钟内有效");
					//发送成功跳到验证码 页面
					Intent intent=new Intent(ChangePwsActivity.this,VerificationCode.class);
					// The typed passwords and the phone number go to VerificationCode as extras,
					// and this screen then finishes.
					intent.putExtra("userpsw",userpsw);
					intent.putExtra("reverPsw",reverPsw);
					intent.putExtra("phone", userPhone);
					ChangePwsActivity.this.startActivity(intent);
					ChangePwsActivity.this.finish();
				}else if(code1.equals("2")){
					toast.showToast("验证码发送超时...");
				}else if(code1.equals("5")){
					toast.showToast("服务器异常...");
				}else if(code1.equals("7")){
					toast.showToast("与服务器断开连接,请检查网络...");
				}else if(code1.equals("13")){
					toast.showToast("五分钟内无需重新验证");
				}
				break;
			}
		}
	};
	/**
	 * 点击事件；
	 */
	@Override
	public void onClick(View v) {
		
		// Both fields are read on every click, before the view is checked; they are trimmed but
		// neither compared nor validated here.
		userpsw = ChangePassword.getText().toString().trim();
		reverPsw = ChangeRerviePsw.getText().toString().trim();
		if(v == this.sendCheckPCode)
		{
			boolean isNetFlag = ValidateTools.isNetworkConnected(this);
			// With no network the click does nothing: no dialog, no toast and no request.
			if (isNetFlag) {
				initBaseProDiolog("发送验证码...");
				map.clear();
				map.put("phone", userPhone);
				map.put("smsType", 2);
				map.put("CMD", "sendCode");
				// The network call blocks, so it runs off the UI thread; each click starts its own
				// thread, and all of them share the map and result fields.
				new Thread() {
					@Override
					public void run() {
						result = server.sendServer("sendCode", map);
						handler.sendEmptyMessage(1);
					}
				}.start();
			}
		}	
	}
	
	/**
	 * 服务器交互参数
	 * @param type：交互业务类型；
	 */
	public void sendServeMethd(int type){
		map.clear();
		map.put("",userPhone);
	}
	//按键监听

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a key repeat is handled; the activity is removed from the app's
		// activity list before it finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
				//调用管理清除Activity
				QuaraNiaApp.getsInstance().removeActivity(this);
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}
	/**
	 * 安卓系统返回主页面时，执行此方法；
	 */
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * 安卓系统离开主页面时，执行此方法；
	 */
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
