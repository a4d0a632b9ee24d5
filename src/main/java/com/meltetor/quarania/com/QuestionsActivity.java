/*
 * Shows the help page at GlobalConstant.URL + "/app/questions.jsp" in a WebView under a titled nav
 * bar. The screen registers itself in the app's activity list on create and removes itself before
 * finishing when the back bar is tapped.
 */
package com.meltetor.quarania.com;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.GlobalConstant;

/************************************************
 *常见问题:服务器上的帮助页面
 ************************************************/
public class QuestionsActivity extends BaseActivity {

	private LinearLayout brakXML;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.questions_activity);
		QuaraNiaApp.getsInstance().addActivity(this);
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		brakXML.setOnClickListener(this);
		((TextView) findViewById(R.id.Navi_Context_Text)).setText("常见问题");
		WebView webView = (WebView) findViewById(R.id.wbv_questions);
		// 页面内链接在当前WebView中打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(GlobalConstant.URL + "/app/questions.jsp");
	}

	@Override
	public void onClick(View v) {
		// Only the back bar uses this listener, so other clicks do nothing.
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
	}
}
