/*
 * A four-tab purchase history screen. Four radio buttons switch between four fragments in the
 * my_history_frament container. Each fragment is created on first use and then hidden or shown
 * instead of replaced, so its view stays alive. TabFlag and mContent track the selected tab and
 * the visible fragment. The refresh icon spins and broadcasts the current tab's data action, and a
 * receiver stops the spin when History_SEND_UPLOAD_BACK arrives. All exit paths unregister the
 * receiver through one guarded helper.
 */
package com.meltetor.quarania.com.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.parame.AnalyticalResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyHistoryNoteFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager recordsViewPager;
	private List<View> recordsPagerlist;
	private ArrayList<Fragment> fragmentList;
	private LinearLayout brckXML;
	private ImageView updateBtn;
	/**
	 * One fragment per tab, null until first shown; kept so returning to a tab reuses the same
	 * instance.
	 */
	FragmentsHistoryCurrOrderActivity fragment1;
	FragmentsHistoryDoneActivity fragment2;
	FragmentsHistoryEvaActivity fragment3;
	FragmentsHistoryNoteActivity fragment4;

	/**
	 * Current tab 1 to 4; UpdateOnclickListener uses it to pick the broadcast action.
	 */
	int TabFlag = 1;
	private FragmentManager fragmentManager;
	private int currentItem = 0; // 当前页
	/**
	 * Positions 0 to 3 hold tabs 1 to 4.
	 */
	private RadioButton[] radioButton = new RadioButton[4];
	String suerID = "";
	AnalyticalResult resultDel;
	HashMap<String, Object> map = new HashMap<String, Object>();
	InputStream inputStream = null;

	Animation mRotate = null;
	/**
	 * The fragment now on screen; switchContent hides it before showing another.
	 */
	Fragment mContent = null;
	updateBroad borad = new updateBroad();
	/**
	 * True while the receiver is registered, so it is unregistered at most once.
	 */
	private boolean boradRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_noto_order_main);
		QuaraNiaApp.getsInstance().addActivity(this);
		fragmentManager = getSupportFragmentManager();
		// init must run first: inidDeful uses the radio buttons and text colors that init sets up.
		init();
		inidDeful();
	}

	private void init() {

		brckXML = (LinearLayout) findViewById(R.id.History_order_back_linayout);
		updateBtn = (ImageView) findViewById(R.id.show_update_imgshow_amin);

		brckXML.setOnClickListener(new BackOnclickListener());
		mRotate = AnimationUtils.loadAnimation(BuyHistoryNoteFragmentActivity.this, R.anim.rotate);

		// The receiver is registered once, here in onCreate. It is unregistered only once, by the
		// first exit path or onDestroy, since a second unregisterReceiver on it would throw.
		regUnreadMessage();
		radioButton[0] = (RadioButton) findViewById(R.id.Radio_but_01);
		radioButton[1] = (RadioButton) findViewById(R.id.Radio_but_02);
		radioButton[2] = (RadioButton) findViewById(R.id.Radio_but_03);
		radioButton[3] = (RadioButton) findViewById(R.id.Radio_but_04);
		radioButton[0].setOnClickListener(this);
		radioButton[1].setOnClickListener(this);
		radioButton[2].setOnClickListener(this);
		radioButton[3].setOnClickListener(this);

		updateBtn.setOnClickListener(new UpdateOnclickListener());
	}

	/**
	 * Adds the first fragment to the empty container, with nothing to hide, and records it as
	 * mContent. The matching tab's text color, TabFlag and checked button are synced. In this
	 * switch the case number is not the tab number; case 2 opens tab 3 and case 4 opens tab 2.
	 */
	public void inidDeful() {
		int flag = 1;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		switch (flag) {
			case 1:
				fragment1 = new FragmentsHistoryCurrOrderActivity();
				ft.add(R.id.my_history_frament, fragment1);
				mContent = fragment1;
				selecBg(1);
				TabFlag = 1;
				radioButton[0].setChecked(true);
				break;
			case 2:
				fragment3 = new FragmentsHistoryEvaActivity();
				ft.add(R.id.my_history_frament, fragment3);
				mContent = fragment3;
				selecBg(3);
				TabFlag = 3;
				radioButton[2].setChecked(true);
				break;

			case 3:
				fragment4 = new FragmentsHistoryNoteActivity();
				ft.add(R.id.my_history_frament, fragment4);
				mContent = fragment4;
				selecBg(4);
				TabFlag = 4;
				radioButton[3].setChecked(true);
				break;
			case 4:
				fragment2 = new FragmentsHistoryDoneActivity();
				ft.add(R.id.my_history_frament, fragment2);
				mContent = fragment2;
				selecBg(2);
				TabFlag = 2;
				radioButton[1].setChecked(true);
				break;
		}
		// The commit is queued, so the fragment appears once the transaction runs after onCreate.
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		fragmentManager.beginTransaction();
		switch (v.getId()) {
			// Each case recolors the tabs, records TabFlag, creates the tab's fragment if needed,
			// then swaps it in.
			case R.id.Radio_but_01:
				selecBg(1);
				TabFlag = 1;
				if (fragment1 == null) {
					fragment1 = new FragmentsHistoryCurrOrderActivity();
				}
				switchContent(fragment1);
				break;
			case R.id.Radio_but_02:
				selecBg(2);
				TabFlag = 2;
				if (fragment2 == null) {
					fragment2 = new FragmentsHistoryDoneActivity();
				}
				switchContent(fragment2);
				break;
			case R.id.Radio_but_03:
				selecBg(3);
				TabFlag = 3;
				if (fragment3 == null) {
					fragment3 = new FragmentsHistoryEvaActivity();
				}
				switchContent(fragment3);
				break;
			case R.id.Radio_but_04:
				selecBg(4);
				TabFlag = 4;
				if (fragment4 == null) {
					fragment4 = new FragmentsHistoryNoteActivity();
				}
				switchContent(fragment4);
				break;
		}

	}

	/**
	 * Does nothing if the target is already shown. Otherwise it hides the current fragment, then
	 * adds the target the first time or shows it later. Example: with tab 1 shown, a first tap on
	 * tab 3 hides fragment1 and adds fragment3; tapping tab 1 again hides fragment3 and shows
	 * fragment1.
	 */
	public void switchContent(Fragment to) {
		if (mContent != to) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过

				ft.hide(mContent).add(R.id.my_history_frament, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				ft.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
			// Updated so the next switch hides the fragment now visible.
			mContent = to;
		}
	}

	/**
	 * flag 1 to 4 marks button flag-1 with the selected color and the other three as unselected;
	 * any other value changes nothing.
	 */
	public void selecBg(int flag) {

		switch (flag) {

			case 1:
				radioButton[0].setTextColor(getResources().getColor(R.color.group_tab_name_selected));
				radioButton[1].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				radioButton[2].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				radioButton[3].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				break;
			case 2:
				radioButton[1].setTextColor(getResources().getColor(R.color.group_tab_name_selected));
				radioButton[0].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				radioButton[2].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				radioButton[3].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				break;
			case 3:
				radioButton[2].setTextColor(getResources().getColor(R.color.group_tab_name_selected));
				radioButton[1].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				radioButton[0].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				radioButton[3].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				break;
			case 4:
				radioButton[3].setTextColor(getResources().getColor(R.color.group_tab_name_selected));
				radioButton[1].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				radioButton[2].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				radioButton[0].setTextColor(getResources().getColor(R.color.group_tab_name_unselected));
				break;
		}
	}

	public class BackOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// The receiver is unregistered before finishing, so the later onDestroy call finds the
			// flag false and skips it.
			QuaraNiaApp.getsInstance().removeActivity(BuyHistoryNoteFragmentActivity.this);
			unregisterBorad();
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}

	public class UpdateOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// The spin keeps running until the receiver gets History_SEND_UPLOAD_BACK. The action
			// sent matches the tab; for example, TabFlag 3 sends History_DATA_ACTION_3.
			updateBtn.startAnimation(mRotate);
			if (TabFlag == 1) {
				sendBroadcast(new Intent(Constant.History_DATA_ACTION_1));
			} else if (TabFlag == 2) {
				sendBroadcast(new Intent(Constant.History_DATA_ACTION_2));
			} else if (TabFlag == 3) {
				sendBroadcast(new Intent(Constant.History_DATA_ACTION_3));
			} else if (TabFlag == 4) {
				sendBroadcast(new Intent(Constant.History_DATA_ACTION_4));
			}
		}
	}

	private class updateBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter admits only this action, so the check always matches and clearAnimation
			// stops the refresh spin.
			if (action.equals(Constant.History_SEND_UPLOAD_BACK)) {
				updateBtn.clearAnimation();
			}
		}
	}

	public void regUnreadMessage() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.History_SEND_UPLOAD_BACK);
		// Listens only for the upload-back action that ends the refresh animation.
		registerReceiver(borad, bFilter);
		boradRegistered = true;
	}

	private void unregisterBorad() {
		if (boradRegistered) {
			// The flag is reset first; any later call from another exit path or onDestroy finds it
			// false and returns.
			boradRegistered = false;
			unregisterReceiver(borad);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the base class tears down the activity.
		unregisterBorad();
		super.onDestroy();
	}

	// 重写键盘监听方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听键盘事件
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Same exit as the back view, except the receiver is unregistered after finish;
			// returning false still hands the key on.
			QuaraNiaApp.getsInstance().removeActivity(this);
			BuyHistoryNoteFragmentActivity.this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			unregisterBorad();
		}
		return false;
	}

}
