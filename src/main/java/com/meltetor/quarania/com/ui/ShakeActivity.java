/*
 * Runs the shake-to-draw screen. When onResume finds a network and a logged-in user, it starts the
 * shake listener. A shake plays an animation, stops the listener, vibrates and plays a sound, and
 * two seconds later a worker thread sends the saved phone to the server. The worker stores the
 * reply in the shared result field and posts message 0 to the main-thread handler, which shows the
 * outcome dialog when the code is "1". Listening stays off from the shake until that dialog is
 * closed or onResume runs again.
 */
package com.meltetor.quarania.com.ui;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.ValidateTools;
import com.meltetor.quarania.com.widget.ShakeListener;
import com.meltetor.quarania.parame.AnalyticalResult;

import java.io.IOException;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** 摇一摇领取红包Activity
 *
 */
public class ShakeActivity extends BaseActivity {
	// 定义摇晃的振动器和振动的声音
	ToastUtil toast = null;
	String Telphone;
	Vibrator mVibrator;
	AnalyticalResult result = null;
	private MediaPlayer mp;
	private TextView navContext;
	ShakeListener mShakeListener = null;
	ImageView img = null; // 动画效果
	private ImageView brakBtn;// 返回按钮
	private ImageView doneBtn;// 完成按钮
	LinearLayout backXML;

	/**
	 * Built on the main thread, so handleMessage runs there and may touch views. It reads the
	 * result field only after the worker has written it, because the worker writes result before
	 * it sends the message. Case 1 does nothing.
	 */
	private Handler handler = new Handler() {
		// 在main线程处理网络请求结果
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 网络请求返回
				// result is assigned by the worker thread before it sends message 0, so it holds
				// this request's reply here. Only code "1" opens the dialog, and only while the
				// screen is not finishing. Any other code, including "5" and "7" from
				// HttpgetRespone, shows nothing and leaves shake listening stopped until onResume
				// starts it again.
				String code = result.getCODE(); // 取值抽红包成功
				// des holds the decoded DIS header. showExitGameAlert treats "0" as no win and any
				// other text as an amount, so "5" is shown as 哇！中奖5元.
				String des = result.getDlS();
				if (code.equals("1") && !isFinishing()) {
					showExitGameAlert(des);
				}
				break;
			case 1: // 网络处理请求失败
				break;
			}
		}
	};

	/** Activity 开始的地方 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shake_main);
		QuaraNiaApp.getsInstance().addActivity(this);
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		img = (ImageView) findViewById(R.id.shake_imgView); // 摇一摇的获取标志
		backXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML_shake); // 返回按钮
		toast = new ToastUtil(this);
		// MediaPlayer.create returns a player that is already prepared, or null if the resource
		// cannot be opened. startMediaPay reuses this one player for every shake.
		mp = MediaPlayer.create(this, R.raw.shake);
		// 点击事件
		backXML.setOnClickListener(this);
		// 震动开始
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				shake(img);
				// Stopping here means further shakes during the two-second wait, or while the
				// dialog is open, send no extra requests. The dialog's close button or the next
				// onResume turns listening back on.
				mShakeListener.stop();
				startVibrato(); // 开始震动
				startMediaPay(); // 开始声音
				// 延时2秒后请求红包
				new Handler().postDelayed(new Runnable() {
					// The Handler in onShake is created on the main thread, so this runnable runs
					// there two seconds after the shake. It only starts the network thread, then
					// cancels any vibration still running.
					public void run() {
						// 启动线程发生请求
						ShakeRedPacketServce();
						// 执行
						mVibrator.cancel();
					}
				}, 2000);
			}
		});
	}

	// 定义震动
	public void shake(ImageView imageView) {
		// 定义震动
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// Plays the R.anim.shake animation on the given view, which is the shake image here.
		imageView.startAnimation(shake);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == backXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/** 默认开始启动该程序 */
	@Override
	protected void onResume() {
		super.onResume();
		// The login flag is read again on every resume, so a login made from this screen's dialog
		// takes effect when the user returns.
		final boolean loginflag = SharedPreferencesSave.getInstance(
				ShakeActivity.this).getBooleanValue(Constant.isLoginFlag, false);
		// 当前网络不可用
		if (!ValidateTools.isNetWord(this)) {
			// With no network, only a toast is shown and the listener is not started.
			toast.showToast("当前木有网络！");
		} else {
			if (loginflag) {
				// Shakes are sensed only when a network is present and the user is logged in. In
				// every other case the listener is left stopped. The phone sent with a shake is read
				// here, so a login made from this screen's dialog is seen; "" when nothing was saved.
				Telphone = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_telphone, "");
				mShakeListener.start();
			} else {
				// 弹出登录用户框
				ToastUtil.isLoginDialog(this);
				mShakeListener.stop();
			}
		}
	}

	/** home 回到桌面 但是 程序不处于finish() 状态 先执行的是onPause() 用户有可能回到桌面后再回到原来的Activity中 */
	@Override
	protected void onPause() {
		super.onPause();
		// Stops shake sensing while the screen is hidden. onResume decides again whether to
		// restart it.
		mShakeListener.stop();
	}

	/** 判断是否加锁 */
	public void isLockView() {
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/** 播放声音 */
	public void startMediaPay() {
		// stop() moves the player to the Stopped state, and prepare() is required before start()
		// can run from there. This makes each shake restart the sound from the beginning, even if
		// the last play is still going. Any exception is only logged.
		try {
			if (mp != null) {
				mp.stop();
			}
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 动画 向上 像下 移动效果
	 */
	public void startAnim() {
		AnimationSet animup = new AnimationSet(true); // 向上动画
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(1000);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);

		AnimationSet animdn = new AnimationSet(true); // 向下动画
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
	}

	/**
	 * Function：振动
	 */
	public void startVibrato() {
		// 按模式震动一次，不重复
		 long[] pattern = { 500, 200, 500, 200 }; // OFF/ON/OFF/ON...
		 // The pattern alternates off and on in milliseconds: wait 500, buzz 200, wait 500, buzz
		 // 200, for 1400 ms in all. A repeat index of -1 plays it once.
		 mVibrator.vibrate(pattern, -1);
	}

	/** 加个关闭事件 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops shake sensing when the activity is destroyed.
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	/** 当按返回键的时候 关闭当前Activity */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 点击返回键finish这个Activity
		// Reacts only to the first back-key event (repeat count 0), so holding the key does not
		// finish the screen twice.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

	/** 请求获取红包数据 */
	public void ShakeRedPacketServce() {
		// The request runs off the main thread, because Android forbids network calls there. The
		// reply goes into the shared result field before message 0 is sent.
		new Thread() {
			public void run() {
				result = HttpgetRespone(Telphone);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Sends a blocking GET and maps the reply to a result. On status 200, the first CODE, CMD and
	 * DIS headers are URL-decoded as UTF-8 and stored. Any other status gives code "7". Protocol
	 * or I/O errors, or a missing header, give "5". For example, CODE "1" and DIS "5" lead to the
	 * 恭喜 dialog with 中奖5元.
	 */
	public AnalyticalResult HttpgetRespone(String phone) {
		AnalyticalResult result = new AnalyticalResult();
		// The phone is appended as it is. An empty saved phone gives a URL ending in "?phone=".
		String urlGet = GlobalConstant.RedUrl + "?phone=" + phone;
		try {
			HttpGet httpGet = new HttpGet(urlGet);
			// 创建一个客户端请求对象
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// 判断是否连接成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取返回的数据
				httpResponse.getAllHeaders();
				Header[] Code = httpResponse.getHeaders("CODE");
				Header[] strcmd = httpResponse.getHeaders("CMD");
				Header[] strDes = httpResponse.getHeaders("DIS");
				// Only the first header of each name is used; any further headers with the same
				// name are ignored.
				String code = Code[0].getValue().toString();
				String cmdstr = strcmd[0].getValue().toString();
				String desstr = strDes[0].getValue().toString();
				// URLDecoder turns %XX sequences into UTF-8 characters and '+' into a space. An
				// unsupported charset would be an IOException and would end in code "5".
				code = URLDecoder.decode(code, "UTF-8");
				cmdstr = URLDecoder.decode(cmdstr, "UTF-8");
				desstr = URLDecoder.decode(desstr, "UTF-8");
				result.setCODE(code);
				result.setDlS(desstr);
				result.setCMD(cmdstr);
			} else {
				// Any status other than 200, such as 404 or 500, becomes "7". The handler does not
				// show a dialog for it.
				result.setCODE("7");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result.setCODE("5");
		} catch (IOException e) {
			e.printStackTrace();
			result.setCODE("5");
		} catch (ArrayIndexOutOfBoundsException e) {
			// CODE, CMD or DIS is missing
			e.printStackTrace();
			result.setCODE("5");
		}
		return result;
	}

	/**
	 * 摇奖结果对话框
	 * 
	 * @Param String str = "0" :没中奖 = "1~~N" :中奖金额
	 */
	private void showExitGameAlert(String str) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		// 不可取消返回
		dlg.setCancelable(false);
		// 点击非对话框不可取消对话框
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		// 设置窗口里的内容，置入前面设计好的布局文件
		// 一定要在dlg.show()的后面
		window.setContentView(R.layout.dialog_shake_red_window);
		TextView showMoney = (TextView) window.findViewById(R.id.show_zhongdu_info);
		TextView canves = (TextView) window.findViewById(R.id.zhongjian_ok_xx);
		TextView showMoney1 = (TextView) window.findViewById(R.id.show_zhongdu_info1);
		TextView titleTxt = (TextView) window.findViewById(R.id.show_zhongdu_title);
		// "0" is the no-win text. Any other value is printed as the amount in 元.
		if (str.equals("0")) {
			titleTxt.setText("遗憾啊");
			showMoney.setText("此次没中奖！");
			showMoney1.setText("继续努力！");
		} else {
			titleTxt.setText("恭喜");
			showMoney.setText("哇！中奖" + str + "元");
			showMoney1.setText("赶紧摇！");
		}

		// 取消按钮点击事件
		canves.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				// Closing the outcome dialog is what re-enables shaking after a successful draw.
				mShakeListener.start();
			}
		});
	}

}
