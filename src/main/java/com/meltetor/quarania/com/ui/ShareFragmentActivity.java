/*
 * Hosts two share tabs in one container. The nearby tab is added when the screen opens. The second
 * tab opens only when a saved user ID is non-empty; otherwise a login prompt appears. Switching
 * hides the current fragment and shows or adds the target, so each tab's fragment is built once
 * and kept, and mContent names the visible one. The two tab backgrounds are swapped to mark the
 * selected tab. JPush is told about each resume and pause.
 */
package com.meltetor.quarania.com.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;

public class ShareFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView locatShar;// 附近的分享
	private TextView allShare;// 分享
	private FragmentManager fragmentManager;
	String userID = null; // 用户ID
	ToastUtil toast = null;

	Fragment Tab1fragment = null;
	Fragment Tab2fragment = null;
	Fragment mContent = null; // 上次切换的Fragment

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.frgment_main_activity);
		Constant.isPageShare = "2";// 直接翻页到个版块
		fragmentManager = getSupportFragmentManager();
		// init has to run first, because inidDeful sets backgrounds on the tab views that init
		// looks up.
		init();
		inidDeful();
	}

	public void inidDeful() {
		// 设置图片按钮变化
		locatShar.setBackgroundResource(R.drawable.tab_butn_0);
		allShare.setBackgroundResource(R.drawable.list_meun_2);
		// 赋初值
		Tab1fragment = new FujinFragmentActivity();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.share_content, Tab1fragment);
		// mContent must point at the first fragment, so the first switchContent call has a
		// fragment to hide.
		mContent = Tab1fragment;
		transaction.commit(); // 不add不会显示
	}

	public void init() {
		userID = SharedPreferencesSave.getInstance(this).getStringValue(
				Constant.Save_user_ID, "");
		toast = new ToastUtil(this);
		locatShar = (TextView) findViewById(R.id.shareTab1);
		allShare = (TextView) findViewById(R.id.shareTab2);
		// 设置点击监听
		locatShar.setOnClickListener(this);
		allShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		fragmentManager.beginTransaction();
		if (view == locatShar) {
			// 设置图片按钮变化
			locatShar.setBackgroundResource(R.drawable.tab_butn_0);
			allShare.setBackgroundResource(R.drawable.list_meun_2);

			// 切换到Tab1窗口
			if (Tab1fragment == null) {
				Tab1fragment = new FujinFragmentActivity();
			}
			// 使用HIDE和SHOW来切换Fragment
			switchContent(Tab1fragment);

		} else if (view == allShare) {
			// The ID is read again on every tap, so a login made after this screen opened is
			// honored. The empty-string default means "not logged in".
			userID = SharedPreferencesSave.getInstance(this).getStringValue(
					Constant.Save_user_ID, "");
			if (!userID.equals("")) {
				locatShar.setBackgroundResource(R.drawable.tab_butn_02);
				allShare.setBackgroundResource(R.drawable.tab_butn_01);
				// 切换到Tab2窗口
				if (Tab2fragment == null) {
					Tab2fragment = new ShareUserFragmentActivity();
				}
				switchContent(Tab2fragment);
			} else {
				isLoginDialog();
			}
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
		JPushInterface.onResume(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	// `Fragment`切换
	public void switchContent(Fragment to) {

		// Tapping the tab that is already showing starts no transaction.
		if (mContent != to) {

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();

			// On a tab's first visit the fragment is added. On later visits it is only shown
			// again, so its views and state survive the switch.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(mContent).add(R.id.share_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
			mContent = to;
		}
	}

	/**
	 * 是否登录框
	 */
	private void isLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("登陆用户才有权限使用");
		builder.setMessage("是否登录 ?");
		builder.setPositiveButton("登录",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Opens the login screen. This activity stays underneath, so the next tap
						// on the second tab reads the newly saved user ID.
						Intent intent = new Intent();
						intent.setClass(ShareFragmentActivity.this,
								LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_up_in,
								R.anim.push_up_out);
					}
				});
		builder.setNegativeButton("取消 ",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		builder.create();
		builder.show();
	}

}
