/*
 * Recharges the logged-in user's account with a card number and card password. onCreate calls
 * initTitle, which sets the title from the typeTitle extra and wires the back and recharge
 * buttons. A recharge click validates both fields, and requestChongzhi then sends the request on a
 * worker thread. The handler shows the outcome on the UI thread once that thread posts what = 1.
 */
package com.meltetor.quarania.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

/**
 * 充值界面
 */
public class ChongZhiTypeActivity extends BaseActivity {

	

	// 顶部导航条 文字
	private TextView mTvTopTitle;
	//充值卡号
	private EditText tvKaHao;
	//充值卡密
	private EditText tvKaMi;
	//充值Btn
	private Button btnChongzhi;
	// 服务器结果数据对象
	private AnalyticalResult payResult = null;
	// 服务用户事物逻辑处理；
	Server server = null;
	ToastUtil toast = null;

	// 用户交互参数
	private HashMap<String, Object> map = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chongzhitype);
		// 调用添加Activity的内存空间
		QuaraNiaApp.getsInstance().addActivity(this);
		// 调用服务方法；
		server = Server.createInstance(this);
		// 实例化Toast
		toast = new ToastUtil(this);
		initTitle();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		mTvTopTitle = (TextView) findViewById(R.id.Navi_Context_Text);
		mTvTopTitle.setText(getIntent().getStringExtra("typeTitle"));
		findViewById(R.id.nav_linear_back_XML).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 调用管理清除Activity
						QuaraNiaApp.getsInstance().removeActivity(
								ChongZhiTypeActivity.this);
						// Back reports result code 801 to the caller; the success path in the
						// handler finishes without setting any result.
						ChongZhiTypeActivity.this.setResult(801);
						finish();
						overridePendingTransition(R.anim.slide_up_in,
								R.anim.slide_down_out);

					}
				});
		// 充值卡卡号
		tvKaHao = (EditText) findViewById(R.id.tv_kahao);
		// 充值卡卡密
		tvKaMi = (EditText) findViewById(R.id.tv_kami);
		// 充值按钮
		btnChongzhi = (Button) findViewById(R.id.btn_chongzhi);
		btnChongzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// && short-circuits, so an empty card number gets only its own toast and focus;
				// the card password is checked only once a number is filled in.
				if (isKaHao() && isKaMi()) {
					requestChongzhi();
				}
			}
		});
	}

	/**
	 * 充值请求服务器
	 */
	public void requestChongzhi() {
		map.clear();
		// User id saved in shared preferences, or empty if none was saved.
		String memid = SharedPreferencesSave.getInstance(this)
				.getStringValue(Constant.Save_user_ID, ""); // 用户id
		map.put("userId", memid);
		// 检出用户输入的数据
		String kahao = tvKaHao.getText().toString().trim();
		String kahaomi = tvKaMi.getText().toString().trim();
		// 卡号
		map.put("cardNum", kahao);
		// 卡密
		map.put("cardPws", kahaomi);
		//得到充值的方式
		map.put("type", getIntent().getStringExtra("type"));
		// 请求进行中禁止重复提交
		btnChongzhi.setEnabled(false);
		// 开启线程
		new Thread() {
			@Override
			public void run() {
				// 得到服务器返回的结果；
				payResult = server.UserCaryMoney(map);
				// 给UI端发送解析结果；
				handler.sendEmptyMessage(1);
			};
		}.start();
	}
	//处理结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					dismissBaseProDialog();
					// The button is re-enabled for every reply code, so a failed recharge can be
					// retried.
					btnChongzhi.setEnabled(true);
					// 充值结果
					String Code = payResult.getCODE();
					// Codes 0, 1, 5 and 7 each get their own message, and anything else shows the
					// unknown-error toast; only code 1 closes the screen.
					if (Code.equals("0")) {
						toast.showToast("充值无效");
					} else if (Code.equals("1")) {
						toast.showToast("充值成功");
						finish();
						overridePendingTransition(R.anim.slide_up_in,
								R.anim.slide_down_out); 
					} else if (Code.equals("5")) {
						toast.showToast("服务器异常");
					} else if (Code.equals("7")) {
						toast.showToast("当前网络断开");
					} else  {
						toast.showToast("未知错误");
					}
					break;
			}
		}
	};
	// 判断卡号是否为空
	public boolean isKaHao() {
		boolean valid = false;
		String kahao = tvKaHao.getText().toString().trim();
		// The text is trimmed first, so a field holding only spaces counts as empty and gets focus
		// plus a toast.
		if (TextUtils.isEmpty(kahao)) {
			tvKaHao.requestFocus();
			Toast.makeText(this, "卡号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	// 判断密码是否为空
	public boolean isKaMi() {
		boolean valid = false;
		String kami = tvKaMi.getText().toString().trim();
		if (TextUtils.isEmpty(kami)) {
			tvKaMi.requestFocus();
			Toast.makeText(this, "卡密不能为空", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

}
