/*
 * First registration step: takes a phone number, asks the server to text a verification code, and
 * opens RegistActivitTwo when a code is available. The button handler rejects empty or invalid
 * numbers with a toast and a shake animation. Otherwise it stores the number in the static
 * registPam, fills the shared map and calls server.sendSmsCode on a worker thread. That thread
 * stores the reply in result and posts message 1, and the handler dismisses the progress dialog
 * and acts on the reply code. The header back area leaves at once; the back key asks for
 * confirmation first.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.RegistParms;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

/************************************************
 *注册第一步
 ************************************************/
public class RegistActivitOne extends BaseActivity {
	  
	private LinearLayout locationImage;
	private TextView fragMentNameText;
	
	EditText numEeit;
	Button registBtn;
	
	Animation shake=null;
	
	/**
	 * Static, so the phone number set here stays reachable from other classes after this activity
	 * is gone.
	 */
	public static RegistParms registPam=new RegistParms();
	
	ToastUtil toast=null;
	
	HashMap<String, Object> map=new HashMap<String, Object>();
	AnalyticalResult result=null;
	
	private Server server=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regit_one);
		QuaraNiaApp.getsInstance().addActivity(this);
		
		numEeit=(EditText)findViewById(R.id.RegistName_Number);
		registBtn=(Button)findViewById(R.id.Regist_Next_one);
		
		server=Server.createInstance(this);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		toast=new ToastUtil(RegistActivitOne.this);
		
		initHead();
		
		registBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String numPhone=numEeit.getText().toString().trim();
				// The input is trimmed first, so a field of only spaces counts as empty.
				if(numPhone.equals("")){
					toast.showToast("电话号码为空");
					numEeit.startAnimation(shake);
				}else if(!Utils.validatePhoneNumber(numPhone)){
					toast.showToast("电话号码非法");
					numEeit.startAnimation(shake);
				}else{
					// Saved before the request is sent, so it stays set even when sending fails.
					registPam.setPhone(numPhone);
					//发送短信获取验证码
					initBaseProDiolog("发送验证码...");
					
					map.clear();
					map.put("phone", numPhone);
					map.put("smsType", 1);
					map.put("fn", 0);
					map.put("CMD", GlobalConstant.sendSmsCode);
					
					new Thread(){

						@Override
						public void run() {
							// result is written on this thread before the message is posted, so
							// the handler reads this reply.
							result=server.sendSmsCode(map);
							handler.sendEmptyMessage(1);
						}	
					}.start();
				}
			}
		});
	}
	public void initHead(){
		locationImage=(LinearLayout)findViewById(R.id.nav_linear_back_XML);
		fragMentNameText=(TextView)findViewById(R.id.Navi_Context_Text);
		
		fragMentNameText.setText("注册");
		locationImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuaraNiaApp.getsInstance().removeActivity(RegistActivitOne.this);
				finish();
			}
		});
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				dismissBaseProDialog();
				// Codes "1" (code just sent) and "13" (an earlier code still valid) both proceed
				// to step two. "0", "2", "5" and "7" only show a toast, and any other code shows
				// nothing.
				String CheckCode=result.getCODE();
				if(CheckCode.equals("0")){
					toast.showToast("验证码发送失败...");}
				else if(CheckCode.equals("1")){
					toast.showToast("请在五分钟内使用该验证码");
					Next();
				}else if(CheckCode.equals("2")){toast.showToast("改号已注册");}
				else if(CheckCode.equals("5")){toast.showToast("服务器异常...");}
				else if(CheckCode.equals("7")){toast.showToast("与服务器断开连接,请检查网络...");}
				else if(CheckCode.equals("13")){toast.showToast("验证码还有效");Next();}
				break;
			}
		};
	};
	
	/**
	 * This activity is not finished here, so backing out of step two returns to it.
	 */
	public void Next(){
		Intent intent=new Intent(RegistActivitOne.this,RegistActivitTwo.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				// The back key opens a confirmation dialog instead of leaving directly.
				showDialog();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
		return false;
	}
	
	public void showDialog(){
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setTitle("注册退出");
		dialog.setMessage("确定要退出注册吗？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removed from the app-wide activity list before finishing, the same as the header
				// back area does.
				QuaraNiaApp.getsInstance().removeActivity(RegistActivitOne.this);
				finish();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}
		});
		dialog.create();
		dialog.show();
	}
}
