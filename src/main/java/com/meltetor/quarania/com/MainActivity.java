/*
 * Hosts four tab screens in a TabHost, switched by a radio group, and handles app-level behaviour
 * on top of them. onCreate builds the views and tabs, then starts a version check on a worker
 * thread. The worker's result is posted to mHandler, which can open a dialog that starts
 * UpdateService. onStart reads a shared-preferences flag to jump to the third tab, and the back
 * key is intercepted so the app only exits on a second press within two seconds. The static tab
 * host and first radio button let other code return to the home tab, but only after onCreate has
 * run.
 */
package com.meltetor.quarania.com;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.lidroid.xutils.ViewUtils;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.broadcast.NetChangeReceive;
import com.meltetor.quarania.com.service.UpdateService;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends TabActivity {
	private final int NUMBER_ZERO = 0;
	private final int NUMBER_ONE = 1;
	private final int NUMBER_TWO = 2;

	private final String TABBYTAG_SHOUYE = "shouye";
	private final String TABBYTAG_ZHUANQU = "zhuanqu";
	private final String TABBYTAG_DISCOVER = "discover";
	private final String TABBYTAG_ME = "me";


	/**
	 * Static so btnHomeMain can switch tabs from outside; it stays null until initView runs.
	 */
	public static TabHost mTabHost;
	private Intent mIntent01;
	private Intent mIntent02;
	private Intent mIntent03;
	private Intent mIntent04;
	private static RadioButton mRdbtn1;
	private RadioButton mRdbtn2;
	private static RadioButton mRdbtn3;
	private RadioButton mRdbtn4;
	private RadioGroup mRadioGroup;
	private SharedPreferences spf;
	private ToastUtil toast = null;

	private Context mContext;


	/**
	 * Reassigned to this activity on every onResume.
	 */
	public static Context mMainContext;
	public static boolean isForeground = true;


	private HashMap<String, Object> map = new HashMap<String, Object>();
		/**
		 * Written by the version-check thread and read by mHandler only after message 1 arrives.
		 */
		AnalyticalResult	updateResult=null;
	private Server server = null;

  /**
   * Stays true for 2000 ms after a first back press; a second press in that window exits.
   */
  private static  Boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题。
		setContentView(R.layout.activity_main);
		QuaraNiaApp.getsInstance().addActivity(this);
		ViewUtils.inject(this);
		mContext = this;

		// initView must come first: setBind uses the tab host, radio buttons and intents it
		// creates, and onStart reads the spf it opens.
		initView();

		setBind();

		toast = new ToastUtil(mContext);

		server = Server.createInstance(this);
		prodUpdate();

	}




	@Override
	protected void onStart() {
		super.onStart();
		//根据标记跳转到购物车界面
		int number = spf.getInt(Constant.RESULT_NUMBER, 0);
		// A stored value of 1 selects tab index 2, the "discover" tab that shows
		// ShoppingCartActivity. The flag is reset to 0 first so later starts do not jump again.
		if (number == 1){
			spf.edit().putInt(Constant.RESULT_NUMBER,0).commit();
			mTabHost.setCurrentTab(2);
			mRdbtn3.setChecked(true);
		}
	}

	/**
	 * Throws NullPointerException if called before any MainActivity has run initView, because both
	 * statics would still be null.
	 */
	public static void btnHomeMain() {
		mTabHost.setCurrentTab(0);
		mRdbtn1.setChecked(true);
	}

	@Override
	protected void onResume() {

		super.onResume();
		mMainContext = this;
	}

	private void initView() {
		spf = getSharedPreferences(Constant.SPF_MEMORY,MODE_PRIVATE);
		mRdbtn1 = (RadioButton) findViewById(R.id.radio_shouye);
		mRdbtn2 = (RadioButton) findViewById(R.id.radio_zhuanqu);
		mRdbtn3 = (RadioButton) findViewById(R.id.radio_discover);
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mTabHost = this.getTabHost();
		mIntent01 = new Intent(mContext, HomeActivity.class);
		mIntent02 = new Intent(mContext, PrefectureActivity.class);
		mIntent03 = new Intent(mContext, ShoppingCartActivity.class);
		mIntent04 = new Intent(mContext, MyActivity.class);
	}

	private void setBind() {
		setupIntent();
		// The tabs must be added before a current tab can be set.
		mTabHost.setCurrentTab(NUMBER_ZERO);
		mRdbtn1.setChecked(true);
		mRadioGroup.setOnCheckedChangeListener(changeListener);
	}

	private void setupIntent() {
		// The order of the addTab calls fixes the tab indices 0 to 3 that setCurrentTab relies on,
		// for example index 2 in onStart.
		mTabHost.addTab(buildTabSpec(TABBYTAG_SHOUYE, R.string.main_tab1_text,
				mIntent01));
		mTabHost.addTab(buildTabSpec(TABBYTAG_ZHUANQU, R.string.main_tab2_text,
				mIntent02));
		mTabHost.addTab(buildTabSpec(TABBYTAG_DISCOVER,
				R.string.main_tab3_text, mIntent03));
		mTabHost.addTab(buildTabSpec(TABBYTAG_ME, R.string.main_tab4_text,
				mIntent04));

	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, final Intent content) {
		return mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel))
				.setContent(content);
	}



	private android.widget.RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each radio id maps to a tag registered in setupIntent, and any other id is ignored.
			switch (checkedId) {
				case R.id.radio_shouye:
					mTabHost.setCurrentTabByTag("shouye");
					break;

				case R.id.radio_zhuanqu:
					mTabHost.setCurrentTabByTag("zhuanqu");
					break;

				case R.id.radio_discover:
					mTabHost.setCurrentTabByTag("discover");
					break;

				case R.id.radio_me:
					mTabHost.setCurrentTabByTag("me");
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//注册网络变化广播
	public void regbrocatreg() {
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netChangeReceive, intentFilter);
	}

	NetChangeReceive netChangeReceive = new NetChangeReceive();

	public boolean isNetworkConnected() {

		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Returns false when there is no active network, and true while a connection is still
		// forming.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * 完成按两次退出退出程序
	 */
	private void exitBy2Click() {
		// First press: sets the flag, shows the hint and schedules a Timer thread to clear the
		// flag after 2000 ms. A press inside that window finishes every tracked activity and ends
		// the process.
		if (isExit == false) {
			isExit = true;
			toast.showToast("再按一次退出程序");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			QuaraNiaApp.getsInstance().finishAll();
			finish();
			System.exit(0);
		}
	}


	//连续按两次 退出程序
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Only the first ACTION_DOWN counts, so an auto-repeating held key cannot trigger
				// the exit. Back is always consumed by returning true, so the default finish never
				// runs.
				if (event.getRepeatCount() == 0)
					exitBy2Click();
			}
			b = true;
		} else {
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}

	//检测升级

	public void prodUpdate() {
//⾸先获取本地版本号
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		// If the package lookup fails, versionName stays "" and that value is still sent to the
		// server.
		String versionName = "";
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//开始联网检测版本号
		map.clear();
		map.put("CMD", "checkVersion");
		map.put("version", versionName);
		// Runs the network request off the main thread, then hands the result back through
		// mHandler with what = 1.
		new Thread() {//开启线程连接数据
			@Override
			public void run() {
 updateResult =server.oldHttpMethdoServer(map);
				mHandler.sendEmptyMessage(1);
			}
		}.start();

	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					//1： 有新版本提供更新
					if(updateResult!=null){
						String code=updateResult.getCODE();
						// Codes "0", "5", "7" and "10" take no action. Only "1" opens the download
						// dialog, using the URL from getDlS.
						if(code.equals("0")){

						}else if(code.equals("1")){
							String url =updateResult.getDlS();
							dialoge(url);
						}else if(code.equals("5")){

						}else if(code.equals("7")){

						}else if(code.equals("10")){

						}
					}
					break;
			}
		}
	};
	private void dialoge(final String url){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否下载新版本");
		// On confirm, UpdateService is started with the URL passed in the "appUrl" extra.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent updateIntent = new Intent(MainActivity.this,UpdateService.class);
				updateIntent.putExtra("appUrl", url);
				startService(updateIntent);
				arg0.dismiss();
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();

			}
		});

		builder.create();
		// Making the dialog non-cancelable forces the user to choose one of its two buttons.
		builder.setCancelable(false);
		builder.show();
	}

}
