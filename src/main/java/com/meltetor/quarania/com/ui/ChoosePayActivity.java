/*
 * Lets the user pick Alipay or WeChat as the payment method and returns the choice to the calling
 * screen. Every exit sets result code 801. A pick adds typePay (1 for Alipay, 2 for WeChat) and
 * echoes back the caller's position extra. The title-bar back button and the back key return 801
 * with no data.
 */
package com.meltetor.quarania.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;

/**
 * 选择支付方式
 */
public class ChoosePayActivity extends BaseActivity {

	// 顶部导航条 文字
	private TextView mTvTopTitle;
	// 支付宝
	private RelativeLayout relativeAlipay;
	// 微信
	private RelativeLayout relativeWeixin;
	// 要传回的数据
	private int typePay = 0;
	// 传递类型到 上级页面
	private Intent intent = new Intent();

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// A new local intent shadows the field, so only this one carries the extras back.
			Intent intent = new Intent();
			switch (arg0.getId()) {
			// 支付宝
			case R.id.relative_alipay:
				typePay = 1;
				// position defaults to -1 when the caller passed none, and is returned unchanged.
				intent.putExtra("position", getIntent().getIntExtra("position",
						-1));
				intent.putExtra("typePay", typePay);
				setResult(801, intent);
				break;
			// 微信
			case R.id.relative_weixin:
				typePay = 2;
				intent.putExtra("position", getIntent().getIntExtra("position",
						-1));
				intent.putExtra("typePay", typePay);
				setResult(801, intent);
				break;
			}
			// 退出当前页面
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_pay);
		initTitle();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		mTvTopTitle = (TextView) findViewById(R.id.Navi_Context_Text);
		mTvTopTitle.setText("选择支付方式");
		findViewById(R.id.nav_linear_back_XML).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 调用管理清除Activity
						QuaraNiaApp.getsInstance().removeActivity(
								ChoosePayActivity.this);
						typePay = 0;
						// No data intent is attached, so the caller receives 801 with null data,
						// which is what sets this exit apart from a pick.
						setResult(801);
						finish();
						overridePendingTransition(R.anim.slide_up_in,
								R.anim.slide_down_out);

					}
				});
		// 支付宝
		relativeAlipay = (RelativeLayout) findViewById(R.id.relative_alipay);
		// 微信
		relativeWeixin = (RelativeLayout) findViewById(R.id.relative_weixin);
		// 响应事件监听
		relativeAlipay.setOnClickListener(clickListener);
		relativeWeixin.setOnClickListener(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setBack();
		}
		return false;
	}

	/**
	 * Handles the back key with the same outcome as the title-bar back button: 801 with no data.
	 */
	private void setBack() {
		// 调用管理清除Activity
		QuaraNiaApp.getsInstance().removeActivity(ChoosePayActivity.this);
		finish();
		// 设置此类型
		typePay = 0;
		setResult(801);
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
	}
}
