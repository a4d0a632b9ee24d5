/*
 * Sends feedback text, with the saved user id, to the server under the sendSuggest command. The
 * title bar's reused text view becomes the submit button. A worker thread stores the reply in
 * result and sends message 1. The handler closes the screen when CODE is "1" and otherwise shows a
 * toast.
 */
package com.meltetor.quarania.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

/************************************************
 *意见反馈
 ************************************************/
public class Setting_OppionBackActivity extends BaseActivity {

	private LinearLayout brakXML;
	private TextView navContext, submitTxt;
	private EditText contentEdit;
	private Server server = null;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private AnalyticalResult result = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_oppionback_activity);
		QuaraNiaApp.getsInstance().addActivity(this);
		server = Server.createInstance(this);
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		navContext.setText("意见反馈");
		submitTxt = (TextView) findViewById(R.id.tv_search);
		// The title bar's tv_search view is made visible and relabelled to serve as the submit
		// action.
		submitTxt.setVisibility(View.VISIBLE);
		submitTxt.setText("提交");
		contentEdit = (EditText) findViewById(R.id.storeName);
		brakXML.setOnClickListener(this);
		submitTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		} else if (v == submitTxt) {
			String content = contentEdit.getText().toString().trim();
			// The text is trimmed, so feedback of only spaces is rejected before any dialog or
			// request.
			if (content.equals("")) {
				toast.showToast("请输入您的意见");
				return;
			}
			initBaseProDiolog("提交中...");
			// The shared map is cleared so each submit sends exactly these three keys.
			map.clear();
			map.put("CMD", GlobalConstant.sendSuggest);
			map.put("userId", SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_ID, ""));
			map.put("content", content);
			new Thread() {
				public void run() {
					// result is written before the message is sent, and the handler reads it
					// afterwards.
					result = server.sendServer(GlobalConstant.sendSuggest, map);
					handler.sendEmptyMessage(1);
				}
			}.start();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissBaseProDialog();
			String code = result.getCODE();
			// On any failure the screen stays open with the text, so it can be submitted again.
			if (code.equals("1")) {
				toast.showToast("提交成功,谢谢您的意见");
				QuaraNiaApp.getsInstance().removeActivity(Setting_OppionBackActivity.this);
				finish();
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
