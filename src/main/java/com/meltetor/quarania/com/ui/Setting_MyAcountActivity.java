/*
 * Account screen: shows the name, phone and photo saved at login and fetches the balance, voucher
 * and red packet counts on every resume. From here the user can open the password change or red
 * packet screens, edit the nickname and photo in a dialog, or log out. Network work runs on
 * threads that post to one handler, with what 0 for the account figures and 1 for the profile
 * update. The threads write userInfo or user before posting, and the handler reads them. The photo
 * picker hands its result back through the shared Constant.addBmp list, which the dialog clears on
 * opening and the update sends when it is not empty.
 */
package com.meltetor.quarania.com.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ImageItem;
import com.meltetor.quarania.parame.QuaraNiaUserModel;
import com.meltetor.quarania.parame.UserInfo;
import com.meltetor.quarania.service.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/************************************************
 *我的账户:个人资料,修改昵称头像,修改密码,退出登录
 ************************************************/
public class Setting_MyAcountActivity extends BaseActivity {

	private LinearLayout brakXML;
	private TextView navContext;
	private ImageView userPhoto;
	private TextView nameTxt, phoneTxt, moneyTxt, couponNumTxt, redNumTxt;
	private View changePsw, changeInfo, redView, logoutView;
	// 修改资料对话框
	private AlertDialog infoDialog;
	/**
	 * Stays null until the dialog is first shown; onClick compares clicks against it and
	 * onActivityResult uses it.
	 */
	private ImageView dialogPhoto;
	private EditText dialogName;

	private BitmapManager bmpManager;
	private Server server = null;
	/**
	 * Set by the resume thread only when CODE is "1", and read by handler message 0 under the same
	 * condition.
	 */
	private UserInfo userInfo = null;
	/**
	 * Set by the update thread only when CODE is "1", and read by handler message 1 under the same
	 * condition.
	 */
	private QuaraNiaUserModel user = null;
	private SharedPreferencesSave spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_myacount_activity);
		QuaraNiaApp.getsInstance().addActivity(this);
		server = Server.createInstance(this);
		spf = SharedPreferencesSave.getInstance(this);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.default_head));

		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		navContext.setText("我的账户");
		userPhoto = (ImageView) findViewById(R.id.User_Photo_Setting);
		nameTxt = (TextView) findViewById(R.id.show_Name_User);
		phoneTxt = (TextView) findViewById(R.id.show_Name_phone_Num);
		moneyTxt = (TextView) findViewById(R.id.show_User_Money);
		couponNumTxt = (TextView) findViewById(R.id.Text_show_couponNum);
		redNumTxt = (TextView) findViewById(R.id.Text_show_RedNumber);
		changePsw = findViewById(R.id.Changa_User_Psw);
		changeInfo = findViewById(R.id.Changa_User_INFO);
		redView = findViewById(R.id.Relative_lingHongBao);
		logoutView = findViewById(R.id.Changa_User_logout);
		brakXML.setOnClickListener(this);
		changePsw.setOnClickListener(this);
		changeInfo.setOnClickListener(this);
		redView.setOnClickListener(this);
		logoutView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The saved values appear at once, before the account request returns.
		showUser();
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", spf.getStringValue(Constant.Save_user_ID, ""));
		new Thread() {
			public void run() {
				AnalyticalResult result = server.getUserInfo(map);
				if (result.getCODE().equals("1")) {
					userInfo = JSONTools.anyUserInfo(Utils.readInput(result.getInput()));
				}
				// Sent for every code; the handler reads userInfo only on "1".
				handler.obtainMessage(0, result).sendToTarget();
			}
		}.start();
	}

	// 昵称、手机、头像取自登录时保存的信息
	private void showUser() {
		// The photo comes from the user's smallImage folder only when the saved name has an image
		// ending; otherwise the default head is shown.
		String photo = spf.getStringValue(Constant.Save_Login_user_Photo, "");
		nameTxt.setText(spf.getStringValue(Constant.Save_Login_Name, ""));
		phoneTxt.setText(spf.getStringValue(Constant.Save_user_telphone, ""));
		if (Utils.checkEndsWithInStringArray(photo, getResources().getStringArray(R.array.fileEndingImage))) {
			bmpManager.loadBitmapDeful(GlobalConstant.UserPhotoUrl1 + spf.getStringValue(Constant.Save_user_ID, "")
					+ "/smallImage/" + photo, userPhoto);
		} else {
			userPhoto.setImageResource(R.drawable.default_head);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		} else if (v == changePsw) {
			startActivity(new Intent(this, ChangePwsActivity.class));
		} else if (v == redView) {
			startActivity(new Intent(this, RedPacketView.class));
		} else if (v == changeInfo) {
			showInfoDialog();
		} else if (v == dialogPhoto) {
			// 从相册选一张头像
			Constant.bmp.clear();
			// Both shared picker lists are emptied so that addBmp holds only this pick when
			// onActivityResult reads its first element.
			Constant.addBmp.clear();
			Constant.PHOTOT_NUM = 3;
			startActivityForResult(new Intent(this, SelectAlbumActivity.class), Constant.REQUEST_CODE_02);
		} else if (v == logoutView) {
			// Logout drops the login flag and clears the saved id, name, photo and password; the
			// saved phone number is left in place.
			spf.saveBooleanValue(Constant.isLoginFlag, false);
			spf.saveStringValue(Constant.Save_user_ID, "");
			spf.saveStringValue(Constant.Save_Login_Name, "");
			spf.saveStringValue(Constant.Save_Login_user_Photo, "");
			spf.saveStringValue(Constant.Save_Login_Password, "");
			Constant.Save_defulAd = null;
			toast.showToast("已退出登录");
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
	}

	private void showInfoDialog() {
		// Cleared so that a photo picked in an earlier dialog is not sent with this edit.
		Constant.addBmp.clear();
		View view = getLayoutInflater().inflate(R.layout.user_change_info, null);
		dialogPhoto = (ImageView) view.findViewById(R.id.User_Photo_Setting_userChang);
		dialogName = (EditText) view.findViewById(R.id.show_Name_User_userChang);
		Button saveBtn = (Button) view.findViewById(R.id.Changa_User_INFO_userChang);
		// The dialog starts from the photo and name currently shown on the screen.
		dialogPhoto.setImageDrawable(userPhoto.getDrawable());
		dialogName.setText(nameTxt.getText());
		dialogPhoto.setOnClickListener(this);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = dialogName.getText().toString().trim();
				// The name is trimmed; a blank nickname stops here and the dialog stays open.
				if (name.equals("")) {
					toast.showToast("昵称不能为空");
					return;
				}
				sendUserInfo(name);
			}
		});
		infoDialog = new AlertDialog.Builder(this).setView(view).create();
		infoDialog.show();
	}

	private void sendUserInfo(String name) {
		initBaseProDiolog("提交中...");
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("CMD", GlobalConstant.updateUserInfo);
		map.put("userId", spf.getStringValue(Constant.Save_user_ID, ""));
		map.put("userName", name);
		// 没选新头像时按普通表单提交
		final List<ImageItem> itmeList = Constant.addBmp.isEmpty() ? null : new ArrayList<ImageItem>(Constant.addBmp);
		new Thread() {
			public void run() {
				AnalyticalResult result = server.changerUser(map, itmeList);
				if (result.getCODE().equals("1")) {
					user = JSONTools.anyLoginJSON(Utils.readInput(result.getInput()));
				}
				handler.obtainMessage(1, result).sendToTarget();
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only for the picker's request code and only if it left at least one image; the
		// first image is previewed in the dialog.
		if (requestCode == Constant.REQUEST_CODE_02 && !Constant.addBmp.isEmpty()) {
			dialogPhoto.setImageBitmap(Constant.addBmp.get(0).bitmap);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissBaseProDialog();
			AnalyticalResult result = (AnalyticalResult) msg.obj;
			String code = result.getCODE();
			if (code.equals("1")) {
				// what 0 is the account-figure reply from onResume; what 1 is the profile update
				// reply.
				if (msg.what == 0) {
					moneyTxt.setText(Utils.fomatDobule(userInfo.getAmount()) + "元");
					couponNumTxt.setText(userInfo.getVoucherNum() + "张");
					redNumTxt.setText(userInfo.getRedPacketNum() + "个");
				} else {
					// 更新保存的昵称和头像
					spf.saveStringValue(Constant.Save_Login_Name, user.getUserName());
					spf.saveStringValue(Constant.Save_Login_user_Photo, user.getUserImage());
					infoDialog.dismiss();
					toast.showToast("修改成功");
					showUser();
				}
			} else if (code.equals("5")) {
				toast.showToast("服务器异常");
			} else if (code.equals("7")) {
				toast.showToast("与服务器断开连接,请检查网络...");
			} else {
				toast.showToast(result.getDlS());
			}
		};
	};
}
