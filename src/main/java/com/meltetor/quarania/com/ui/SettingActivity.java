/*
 * Settings screen that sends taps on its menu entries to other screens and clears two image cache
 * folders on a background thread. Entries that need a login open the login screen instead when the
 * saved login flag is false. onClick reads that flag on every tap, so a login made elsewhere
 * applies once the user returns. During a cache clear, the worker thread sets DelPhotoFlag, waits
 * one second and posts message 0; the main-thread handler then closes the progress dialog and
 * resets the flag.
 */
package com.meltetor.quarania.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;

import java.io.File;

public class SettingActivity extends BaseActivity {
	private TextView myAccount;//我的账户
	private TextView buyRecords;//查看购买记录
	private TextView getProductAddress;//查看产品地址
	private TextView shoppingCar;//手机护卫
	private TextView aboutsUs;//关于我们
	private TextView oppionBack;//意见反馈
	private TextView clearPhoto;//清除图片缓存
	private TextView life_tips;//生活小知识
	private TextView OrderQcode;//订单二维码
	private TextView setShake;//摇一摇
	/**
	 * Set true by the cache thread when a folder was empty or unlistable, or once a file delete
	 * was attempted; read and cleared by handler. While it is true, a tap on the clear entry shows
	 * the dialog but starts no new thread.
	 */
	boolean DelPhotoFlag = false;
	private ToastUtil toast = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.setting_activity_main);
		// Registers this screen in the app-wide activity list kept by QuaraNiaApp.
		QuaraNiaApp.getsInstance().addActivity(this);
		Constant.isPageShare="3";//判断是否是登陆页面跳转	
		myAccount=(TextView)findViewById(R.id.myAccount);
		buyRecords=(TextView)findViewById(R.id.buyRecords);
		getProductAddress=(TextView)findViewById(R.id.getProductAddress);
		shoppingCar=(TextView)findViewById(R.id.shoppingCar);
		aboutsUs=(TextView)findViewById(R.id.aboutsUs);
		oppionBack=(TextView)findViewById(R.id.oppionBack);
		clearPhoto=(TextView)findViewById(R.id.Clear_photo_Txtview);
		life_tips=(TextView)findViewById(R.id.life_tips);
		OrderQcode=(TextView)findViewById(R.id.order_qcode);
		setShake=(TextView)findViewById(R.id.setting_shake_btn);
		myAccount.setOnClickListener(this);
		OrderQcode.setOnClickListener(this);
		buyRecords.setOnClickListener(this);
		getProductAddress.setOnClickListener(this);
		shoppingCar.setOnClickListener(this);
		aboutsUs.setOnClickListener(this);
		oppionBack.setOnClickListener(this);
		clearPhoto.setOnClickListener(this);
		life_tips.setOnClickListener(this);
		setShake.setOnClickListener(this);
		
		// Used by handler to confirm a finished cache clear.
		toast = new ToastUtil(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Read on each tap with false as the default, so a missing value counts as logged out.
		boolean loginflag = SharedPreferencesSave.getInstance(SettingActivity.this).getBooleanValue(Constant.isLoginFlag,false);
		switch (v.getId()) {
		case R.id.myAccount://我的账户
			if (loginflag) {
				intent.setClass(SettingActivity.this, Setting_MyAcountActivity.class);
				startActivity(intent);
			} else {
				toask();
			}
			break;
		case R.id.setting_shake_btn://摇一摇
			if (loginflag) {
				intent.setClass(SettingActivity.this, ShakeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			} else {
				toask();
			}
			break;
		case R.id.order_qcode://订单二维码
			if(loginflag){
				intent.setClass(SettingActivity.this, OrderQcodeListView.class);
				startActivity(intent);
			}else{
				toask();
			}
			// Runs after either branch, so on the login path it follows the transition that toask
			// already applied.
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;
		case R.id.buyRecords://查看购买记录
			if(loginflag){
				intent.setClass(SettingActivity.this, BuyHistoryNoteFragmentActivity.class);
				startActivity(intent);
			}else{
				toask();
			}
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;
		case R.id.getProductAddress://查看产品地址
			if (loginflag) {
				intent.setClass(SettingActivity.this, GetProductAddressActivity.class);
				// Reset before launching the address screen, which opens in its non-selecting mode
				// from here.
				Constant.isSelcAds = 0;
				startActivity(intent);
			} else {
				toask();
			}
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;
		case R.id.shoppingCar://手机护卫
			if(!loginflag){
				toask();
			}
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;
		case R.id.aboutsUs://关于我们
			intent.setClass(SettingActivity.this, AboutUserActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;
		case R.id.oppionBack://意见反馈
			intent.setClass(SettingActivity.this, Setting_OppionBackActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;
		case R.id.life_tips:
			intent.setClass(SettingActivity.this, LifeTipsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;
		case R.id.Clear_photo_Txtview://清除图片缓存
			// The dialog is shown even when no thread is started; a message already queued by a
			// running clear will dismiss it.
			initBaseProDiolog("清除图片缓存...");
			if(!DelPhotoFlag){
				new Thread(new Runnable() {
					@Override
					public void run() {
						File productDir = new File(Constant.Save_product_img);
						File taskDir = new File(Constant.Save_task_img);
						// Only entries directly inside each folder are deleted, and delete results
						// are ignored. The flag is set even for an empty folder, so the toast
						// still appears.
						if (productDir.isDirectory()) {
							File[] files = productDir.listFiles();
							if (files == null || files.length == 0) {
								DelPhotoFlag = true;
							}
							for (int i = 0; files != null && i < files.length; i++) {
								files[i].delete();
								DelPhotoFlag = true;
							}
						}
						if (taskDir.isDirectory()) {
							File[] files = taskDir.listFiles();
							if (files == null || files.length == 0) {
								DelPhotoFlag = true;
							}
							for (int i = 0; files != null && i < files.length; i++) {
								files[i].delete();
								DelPhotoFlag = true;
							}
						}
						// The one-second pause keeps the dialog visible before message 0 is posted
						// to the main thread.
						try {
							Thread.sleep(1000);
							handler.sendEmptyMessage(0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may touch the dialog and toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// False only when neither cache path is a directory; the dialog then closes
				// without a toast.
				if(DelPhotoFlag){
					dismissBaseProDialog();
					// Clearing the flag lets the next tap start a new deletion thread.
					DelPhotoFlag = false;
					toast.showToast("已清除");
				}else{
					dismissBaseProDialog();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Opens the login screen for the entries that need a login, using the same slide-up transition
	 * as the other entries.
	 */
	public void toask() {// 跳转到登录页面
		Intent intent = new Intent();
		intent.setClass(SettingActivity.this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applied on every return, since other screens may change these shared static values
		// while this one is paused.
		Constant.isPageShare="3";//判断是否是登陆页面跳转	
		Constant.isAddressView="0";
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
