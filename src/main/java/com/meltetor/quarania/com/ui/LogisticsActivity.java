/*
 * Shows the tracking page for one shipment. The express company and number arrive as intent
 * extras, fill the title as "company number", and are URL-encoded into the query of a server page
 * loaded in a WebView.
 */
package com.meltetor.quarania.com.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;

/************************************************
 *查看物流:快递公司和单号,服务器上的物流查询页面
 ************************************************/
public class LogisticsActivity extends BaseActivity {

	private LinearLayout brakXML;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.logistics_activity);
		QuaraNiaApp.getsInstance().addActivity(this);
		String expressNo = getIntent().getStringExtra("expressno");
		String expressCompany = getIntent().getStringExtra("expresscompany");
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		brakXML.setOnClickListener(this);
		((TextView) findViewById(R.id.Navi_Context_Text)).setText(expressCompany + " " + expressNo);
		WebView webView = (WebView) findViewById(R.id.web_logistics);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		// Uri.encode stops spaces, ampersands or non-ASCII company names from breaking the query
		// string.
		webView.loadUrl(GlobalConstant.URL + "/app/logistics.jsp?expresscompany=" + Uri.encode(expressCompany)
				+ "&expressno=" + Uri.encode(expressNo));
	}

	@Override
	public void onClick(View v) {
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
	}
}
