/*
 * Lets the user pick one of three payment methods and returns the chosen id (0, 3 or 1) to the
 * caller as the "payment_id" result extra. The same id is saved in shared preferences, and the
 * next time the screen opens it is read back to show the check mark on the method chosen last.
 */
package com.meltetor.quarania.com;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltetor.quarania.com.util.SharedPreferencesSave;

/** 选择支付方式 */
public class PatternPaymentActivity extends BaseActivity {
	private final String ALIPAY_STATUS = "alipay_status";// 支付方式
	private LinearLayout mLlAlipay, mLlWeiXinPay, mLlYuEPay;
	private ImageView mImagAlipay/* 支付宝 */, mImagWeiXinPay/* 微信 */,
			mImagYuePay/* 余额 */;
	private Context mContext;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Stays 0 for a view not in the switch, which then stores and returns the same value
			// as the first option.
			int status = 0;
			switch (v.getId()) {
			case R.id.linlay_alipay:
				intent.putExtra("payment_id", 0);
				status = 0;
				break;
			case R.id.linlay_weixin_pay:
				intent.putExtra("payment_id", 3);
				status = 3;
				break;
			case R.id.linlay_yue_pay:
				intent.putExtra("payment_id", 1);
				status = 1;
				break;
			}
			SharedPreferencesSave.getInstance(mContext).saveStringValue(
					ALIPAY_STATUS, status + "");
			// The result is set before finish, so the caller's onActivityResult receives RESULT_OK
			// with the id.
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_payment);
		mContext = this;
		initView();
	}

	private void initView() {
		mLlAlipay = (LinearLayout) findViewById(R.id.linlay_alipay);
		mLlWeiXinPay = (LinearLayout) findViewById(R.id.linlay_weixin_pay);
		mLlYuEPay = (LinearLayout) findViewById(R.id.linlay_yue_pay);
		mImagAlipay = (ImageView) findViewById(R.id.imge_select_alipay);
		mImagWeiXinPay = (ImageView) findViewById(R.id.imge_select_weixin_pay);
		mImagYuePay = (ImageView) findViewById(R.id.imge_select_yue_pay);
		// Defaults to "0" when nothing is saved, so the first option is marked on first use; a
		// stored value other than 0, 1 or 3 marks none.
		String status = SharedPreferencesSave.getInstance(mContext)
				.getStringValue(ALIPAY_STATUS, "0");
		int key = Integer.parseInt(status);
		switch (key) {
		case 0:
			mImagAlipay.setVisibility(View.VISIBLE);
			break;
		case 3:
			mImagWeiXinPay.setVisibility(View.VISIBLE);
			break;
		case 1:
			mImagYuePay.setVisibility(View.VISIBLE);
			break;
		}
		mLlAlipay.setOnClickListener(clickListener);
		mLlWeiXinPay.setOnClickListener(clickListener);
		mLlYuEPay.setOnClickListener(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes without setting a result, so the caller gets the default canceled result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}
}
