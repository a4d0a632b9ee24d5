/*
 * Builds the account screen. onResume reads the saved login flag to choose between the
 * login/register panel and the account panel, and when logged in it fetches user info on a
 * background thread. That thread stores the reply in the shared result and userInfo fields and
 * posts an empty message. The handler then reads result on the main thread, and showUserInfo fills
 * in the photo, balance, red packet and coupon counts, and the order badges. A broadcast receiver
 * repeats the fetch while logged in, and onClick routes each tapped entry to another screen, with
 * most entries gated by the login check.
 */
package com.meltetor.quarania.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.ui.BuyHistoryNoteFragmentActivity;
import com.meltetor.quarania.com.ui.CityWideOrderAcitvity;
import com.meltetor.quarania.com.ui.GetProductAddressActivity;
import com.meltetor.quarania.com.ui.InfoChongValusView;
import com.meltetor.quarania.com.ui.LoginActivity;
import com.meltetor.quarania.com.ui.NationWideOrderAcitvity;
import com.meltetor.quarania.com.ui.RedPacketView;
import com.meltetor.quarania.com.ui.RegistActivitOne;
import com.meltetor.quarania.com.ui.SettingActivity;
import com.meltetor.quarania.com.ui.ShareFragmentActivity;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.UserInfo;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

/************************************************
 *我的:未登录显示登录/注册,登录后显示余额、红包、优惠券、订单数
 ************************************************/
public class MyActivity extends BaseActivity {

	/**
	 * Only one of these two panels is visible at a time, chosen in onResume from loginflag.
	 */
	private View noLoginView, loginView;
	private ImageView userImg;
	private TextView accountTxt, moneyTxt, couponTxt;
	private TextView quanGuoPoint, tongChengPoint, shiShiPoint;
	/**
	 * Created with the default head bitmap decoded in onCreate, which it uses as the fallback
	 * image.
	 */
	private BitmapManager bmpManager;

	private Server server = null;
	/**
	 * Written by the fetch thread and read by the handler after the message arrives; the message
	 * itself carries no data.
	 */
	private AnalyticalResult result = null;
	private UserInfo userInfo = null;
	/**
	 * Refreshed from preferences in each onResume. The receiver and onClick rely on it to decide
	 * whether logged-in actions are allowed.
	 */
	private boolean loginflag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_actiion_new_mian);
		server = Server.createInstance(this);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.default_head));

		noLoginView = findViewById(R.id.user_No_Login_Start);
		loginView = findViewById(R.id.user_Yes_Login_Start);
		userImg = (ImageView) findViewById(R.id.Set_show_user_img);
		accountTxt = (TextView) findViewById(R.id.Set_myAccount);
		moneyTxt = (TextView) findViewById(R.id.set_e_moeny);
		couponTxt = (TextView) findViewById(R.id.set_couponRele_Num);
		quanGuoPoint = (TextView) findViewById(R.id.quanguo_order_point);
		tongChengPoint = (TextView) findViewById(R.id.tongcheng_order_point);
		shiShiPoint = (TextView) findViewById(R.id.shishi_order_point);

		// Each id here gets this activity as its click listener. An id handled in onClick must
		// also be listed here, and each must exist in the layout, or findViewById returns null.
		int[] ids = { R.id.set_Login_Btn, R.id.set_Regist_Btn, R.id.img_my_info, R.id.set_e_moeny,
				R.id.set_couponRele_Num, R.id.TextView_QuanGuo_Order, R.id.TextView_TongCheng_Order,
				R.id.TextView_ShiShi_Order, R.id.linear_Set_01, R.id.linear_Set_02, R.id.linear_Set_03,
				R.id.linear_Set_04, R.id.linear_Set_05, R.id.linear_Set_06 };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// 充值、领红包、评价后刷新用户信息
		registerReceiver(infoReceiver, new IntentFilter(Constant.SELECT_ADDRES_BRO_6));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, so returning from the login screen switches panels without
		// recreating the activity.
		loginflag = SharedPreferencesSave.getInstance(this).getBooleanValue(Constant.isLoginFlag, false);
		noLoginView.setVisibility(loginflag ? View.GONE : View.VISIBLE);
		loginView.setVisibility(loginflag ? View.VISIBLE : View.GONE);
		// Fetching on each resume means counts changed on other screens are shown when the user
		// comes back.
		if (loginflag) {
			getUserInfo();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
		// never registered throws.
		unregisterReceiver(infoReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver infoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast is ignored while logged out.
			if (loginflag) {
				getUserInfo();
			}
		}
	};

	public void getUserInfo() {
		// The only request parameter is the saved user id, or an empty string if none is stored.
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_ID, ""));
		new Thread() {
			public void run() {
				result = server.getUserInfo(map);
				// Code "1" means success, and only then is the stream parsed into userInfo; other
				// codes leave the previous userInfo in place.
				if (result.getCODE().equals("1")) {
					userInfo = JSONTools.anyUserInfo(Utils.readInput(result.getInput()));
				}
				// Sent for every outcome, so the handler can report errors as well as show data.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Codes other than 1, 5 and 7 are ignored without a message.
			String code = result.getCODE();
			if (code.equals("1")) {
				showUserInfo();
			} else if (code.equals("5")) {
				toast.showToast("服务器异常");
			} else if (code.equals("7")) {
				toast.showToast("与服务器断开连接,请检查网络...");
			}
		};
	};

	private void showUserInfo() {
		SharedPreferencesSave spf = SharedPreferencesSave.getInstance(this);
		String userId = spf.getStringValue(Constant.Save_user_ID, "");
		String photo = spf.getStringValue(Constant.Save_Login_user_Photo, "");
		accountTxt.setText(spf.getStringValue(Constant.Save_Login_Name, "") + "  "
				+ spf.getStringValue(Constant.Save_user_telphone, ""));
		// The photo is a file name and is loaded from UserPhotoUrl1 + user id + "/smallImage/"
		// only when it ends with one of the extensions in R.array.fileEndingImage; otherwise the
		// default head is shown.
		if (Utils.checkEndsWithInStringArray(photo, getResources().getStringArray(R.array.fileEndingImage))) {
			bmpManager.loadBitmapDeful(GlobalConstant.UserPhotoUrl1 + userId + "/smallImage/" + photo, userImg);
		} else {
			userImg.setImageResource(R.drawable.default_head);
		}
		moneyTxt.setText("余额:" + Utils.fomatDobule(userInfo.getAmount()) + "元");
		couponTxt.setText("红包:" + userInfo.getRedPacketNum() + "  优惠券:" + userInfo.getVoucherNum());
		showPoint(quanGuoPoint, userInfo.getWholeCountry());
		showPoint(tongChengPoint, userInfo.getSameCity());
		showPoint(shiShiPoint, userInfo.getRealTime());
	}

	// 订单数为0时不显示
	private void showPoint(TextView point, Long num) {
		// num is a boxed Long, and the null test runs first so num == 0 never unboxes null. For
		// example, 3 shows "3", while 0 or null hides the badge and leaves its text as "0" or
		// "null".
		point.setVisibility(num == null || num == 0 ? View.GONE : View.VISIBLE);
		point.setText("" + num);
	}

	@Override
	public void onClick(View v) {
		// The base onClick is empty, so this call has no effect.
		super.onClick(v);
		// One Intent is filled by the switch and started at the end. Every id registered in
		// onCreate sets a target class, so startActivity always gets a destination.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.set_Login_Btn:
			intent.setClass(this, LoginActivity.class);
			break;
		case R.id.set_Regist_Btn:
			intent.setClass(this, RegistActivitOne.class);
			break;
		case R.id.img_my_info:// 账户管理
			intent.setClass(this, SettingActivity.class);
			break;
		case R.id.linear_Set_05:// 分享圈
			intent.setClass(this, ShareFragmentActivity.class);
			break;
		case R.id.linear_Set_06:// 设置
			intent.setClass(this, SetActivity.class);
			break;
		default:
			// 以下入口需要登录
			if (!loginflag) {
				// A tap while logged out shows the login dialog and returns before startActivity,
				// so no screen opens.
				isLoginDialog();
				return;
			}
			switch (v.getId()) {
			case R.id.set_e_moeny:
				intent.setClass(this, InfoChongValusView.class);
				break;
			case R.id.set_couponRele_Num:
			// The coupon text and the third row both open the red packet screen. Below, the
			// real-time order text and the first row likewise share a target.
			case R.id.linear_Set_03:
				intent.setClass(this, RedPacketView.class);
				break;
			case R.id.TextView_QuanGuo_Order:
				intent.setClass(this, NationWideOrderAcitvity.class);
				break;
			case R.id.TextView_TongCheng_Order:
				intent.setClass(this, CityWideOrderAcitvity.class);
				break;
			case R.id.TextView_ShiShi_Order:
			case R.id.linear_Set_01:
				intent.setClass(this, BuyHistoryNoteFragmentActivity.class);
				break;
			case R.id.linear_Set_02:
				// Set to 0 before starting, because this intent carries no extras and the static
				// value is the only state passed along.
				Constant.isSelcAds = 0;
				intent.setClass(this, GetProductAddressActivity.class);
				break;
			case R.id.linear_Set_04:
				// linear_Set_04 opens the same top-up screen as the balance text.
				intent.setClass(this, InfoChongValusView.class);
				break;
			}
		}
		startActivity(intent);
		// Must follow startActivity so the slide-up animation applies to this transition.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
}
