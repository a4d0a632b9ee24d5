/*
 * Shows a page whose title and URL come from the "newTitle" and "NewsUrl" extras. Links open
 * inside the same WebView. The back bar removes the screen from the app list, finishes it and
 * plays a slide-down exit.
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

/************************************************
 *生活小常识详细:标题和资料网页
 ************************************************/
public class LifeDetialView extends BaseActivity {

	private LinearLayout brakXML;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life_tips_detail);
		QuaraNiaApp.getsInstance().addActivity(this);
		brakXML = (LinearLayout) findViewById(R.id.share_linear_back_XML);
		brakXML.setOnClickListener(this);
		((TextView) findViewById(R.id.show_title_share)).setText(getIntent().getStringExtra("newTitle"));
		WebView webView = (WebView) findViewById(R.id.show_webView01);
		// Without a WebViewClient, tapping a link would hand the URL to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("NewsUrl"));
	}

	@Override
	public void onClick(View v) {
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
			// Called right after finish, so the closing transition uses these animations.
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}
}
