/*
 * Shows the installed version and checks the server for a newer one. Tapping the check button
 * shows a progress dialog and runs the server call on a worker thread. The reply is stored in the
 * result field, and message 0 goes to a main-thread handler. The handler maps the reply code to a
 * toast or to a download dialog, which starts UpdateService with the new app's URL. The nav back
 * view and the hardware back key both remove the screen from the app's activity list and finish it
 * with a slide animation.
 */
package com.meltetor.quarania.com.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.service.UpdateService;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

public class AboutUserActivity extends BaseActivity {

	private LinearLayout brakXML;
	private ImageView brakBtn;
	private ImageView doneBtn;
	private TextView navContext;

	private TextView checkUpdata;
	private TextView tvVersioncode; // 当前版本号

	/**
	 * Written by the worker thread before it sends message 0, then read in handleMessage, so the
	 * handler always sees the latest reply.
	 */
	private AnalyticalResult result = null; // 用来解析数据
	private Server server = null; // 服务器端的连接
	private ToastUtil toast = null;
	private String versionName;
	private int versionCode;

	/**
	 * Reused for every check; onClick clears it before filling CMD and version.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_aboutsus_activity);
		QuaraNiaApp.getsInstance().addActivity(this);
		toast = new ToastUtil(AboutUserActivity.this);
		server = Server.createInstance(AboutUserActivity.this);
		// If the package lookup fails, versionName stays null and versionCode 0.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (Exception ex) {
		}
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		brakBtn = (ImageView) findViewById(R.id.Navi_returnButton);
		navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		doneBtn = (ImageView) findViewById(R.id.Navi_Done_Button);

		checkUpdata = (TextView) findViewById(R.id.check_App_updata_Btn);
		tvVersioncode = (TextView) findViewById(R.id.tv_version_code);
		tvVersioncode.setText("E 果通 " + versionName);

		doneBtn.setVisibility(View.GONE);
		navContext.setText("关于我们");

		// Both views report to this activity's onClick, which tells them apart by reference.
		brakXML.setOnClickListener(this);
		checkUpdata.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The base class handles the click first; the checks below then add this screen's own
		// actions.
		super.onClick(view);
		if (view == checkUpdata) {
			// The progress dialog stays up until handleMessage case 0 dismisses it.
			initBaseProDiolog("检查是否有新版本");
			map.clear();
			map.put("CMD", "checkVersion");
			map.put("version", versionName);
			// The server call runs off the main thread, and only the handler touches views, so a
			// slow reply does not freeze the UI.
			new Thread() {
				@Override
				public void run() {
					result = server.sendServer("checkVersion", map);
					handler.sendEmptyMessage(0);
				}
			}.start();
		} else if (view == brakXML) {
			// The same exit steps as a hardware back press.
			QuaraNiaApp.getsInstance().removeActivity(this);
			System.gc();
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}

	}

	/**
	 * Created during field initialisation, so it runs messages on the thread that built the
	 * activity, the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissBaseProDialog();
				// Reply codes: "0" check failed, "1" newer version with its URL from getDlS, "5"
				// server error, "7" disconnected, "10" already current. Any other code only closes
				// the progress dialog. For example, code "1" with a URL opens the download dialog.
				String code = result.getCODE();
				if (code.equals("0")) { // 失败
					toast.showToast("检查版本失败");
				} else if (code.equals("1")) {
					final String url = result.getDlS(); // 更新app的url
					dialoge(url);
				} else if (code.equals("5")) {
					toast.showToast("服务器异常");

				} else if (code.equals("7")) {
					toast.showToast("服务器断开,请检查网络...");

				} else if (code.equals("10")) { // 版本相符
					toast.showToast("版本无需更新");

				}
				break;

			}

		}

	};

	/**
	 * Asks before downloading; confirming passes the URL to UpdateService under extra "appUrl",
	 * and the download continues in the background.
	 */
	private void dialoge(final String url) {
		AlertDialog.Builder b = new AlertDialog.Builder(AboutUserActivity.this);
		b.setTitle("有新版本");
		b.setMessage("是否下载新版本\n");
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent updateIntent = new Intent(AboutUserActivity.this, UpdateService.class);
				updateIntent.putExtra("appUrl", url);
				startService(updateIntent);
				toast.showToast("后台下载中, 下载完之后请安装");
				dialog.dismiss();
			}
		});
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		b.create();
		// Not cancelable, so the back key and outside taps do not close it; the user must pick one
		// of the two buttons.
		b.setCancelable(false);
		b.show();
	}

	// 重写键盘监听方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听键盘事件
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first back event (repeat count 0) exits; repeats from a held key are
			// ignored.
			QuaraNiaApp.getsInstance().removeActivity(this);
			System.gc();
			AboutUserActivity.this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false; // 否则的话交给 系统 处理
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush is notified on every resume and pause, matching the activity lifecycle.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
