package com.meltetor.quarania.com.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;

/************************************************
 *订单二维码:调用处只给出标题,暂为只有标题的页面
 ************************************************/
public class OrderQcodeListView extends BaseActivity {

	private LinearLayout brakXML;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_qcode_list);
		QuaraNiaApp.getsInstance().addActivity(this);
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		brakXML.setOnClickListener(this);
		((TextView) findViewById(R.id.Navi_Context_Text)).setText("订单二维码");
	}

	@Override
	public void onClick(View v) {
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
	}
}
