/*
 * Shows the web page given by the "url_Path" extra with JavaScript on, titled with the "name"
 * extra. When "huodong" is "Y" a share button appears that sends urlShare with name as title to
 * the WeChat timeline through the SDK.
 */
package com.meltetor.quarania.com.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.wxpay.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/************************************************
 *轮播图、商品的网页;活动页面(huodong为"Y")可分享到微信朋友圈
 ************************************************/
public class ViewpageItemActivity extends BaseActivity {

	private LinearLayout brakXML;
	private TextView shareTxt;
	private String name, urlShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_page_main);
		QuaraNiaApp.getsInstance().addActivity(this);
		name = getIntent().getStringExtra("name");
		urlShare = getIntent().getStringExtra("urlShare");
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		brakXML.setOnClickListener(this);
		((TextView) findViewById(R.id.Navi_Context_Text)).setText(name == null ? "" : name);
		shareTxt = (TextView) findViewById(R.id.tv_search);
		// Any other value, or none, leaves the button hidden with no listener, so onClick then
		// only sees the back view.
		if ("Y".equals(getIntent().getStringExtra("huodong"))) {
			shareTxt.setText("分享");
			shareTxt.setVisibility(View.VISIBLE);
			shareTxt.setOnClickListener(this);
		}
		WebView webView = (WebView) findViewById(R.id.Home_index_product_info_show);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url_Path"));
	}

	@Override
	public void onClick(View v) {
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		} else if (v == shareTxt) {
			// 分享成功后WXEntryActivity据此上报活动分享次数
			SharedPreferencesSave.getInstance(this).saveBooleanValue("ishdshare", true);
			IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
			// The same app id is used to create the API object and to register it before sending.
			api.registerApp(Constants.APP_ID);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = urlShare;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = name;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = msg;
			// Timeline scene posts to the user's timeline rather than to a single chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
	}
}
