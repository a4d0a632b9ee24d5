/*
 * Shows a store information page in a WebView with JavaScript enabled, and keeps a progress dialog
 * up until the page has loaded. Tapping the phone text dials a fixed number and tapping the back
 * image finishes the activity. Both taps go through onClick, which compares the clicked view to
 * the stored fields.
 */
package com.meltetor.quarania.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.util.SystemUtils;

public class CompanyGroupActivity extends BaseActivity {
	private TextView mTvTitle;
	private Context mContext;
	private TextView mTvBack;
	private final int TAG_ONE = 1;
	WebView webView = null;
	/** 联系电话 */
	TextView contePhone;
	ImageView backImg;
	String url ="http://www.fruitshop.example/shop/storeInfo/index.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prefecture_company_group_activity);
		mContext = this;
		initView();
	}

	/** 查找id并实例化 */
	private void initView() 
	{
		contePhone= (TextView) findViewById(R.id.TextView_context_phone_);

		backImg=(ImageView) findViewById(R.id.backImage_Web_ImageView);
		
		webView = (WebView) findViewById(R.id.webView1_gourp_info_show);

		initBaseProDiolog("正在读取网页信息中...");
		contePhone.setOnClickListener(this);
		backImg.setOnClickListener(this);
		// An empty address skips the WebView, shows a toast and dismisses the dialog opened just
		// above.
		if (!url.equals("")) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient() {

				// Loads every link in this same WebView and returns true, so navigation stays
				// inside the activity.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {

					// Closes the dialog opened in initView once the page has finished loading.
					dismissBaseProDialog();
					super.onPageFinished(view, url);
				}
			});
			webView.loadUrl(url);
		} else {
			toast.showToast("网页地址找不到");
			dismissBaseProDialog();
		}
	}

	/** 注册各种监听器 */
	private void bindListener() {
		mTvTitle.setTag(TAG_ONE);
		mTvTitle.setOnClickListener(clickListener);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==contePhone){
			SystemUtils.CallPhone(this,"000-0000-0000");//打电话给，该商家
		}else if(v==backImg){
			finish();
		}
		
	}

	/** 监听器处理方法 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Reads the Integer tag set by bindListener; tag 1 finishes the activity and any other
			// tag is ignored.
			int number = (Integer) view.getTag();
			switch (number) {
			// 关闭当前界面
			case TAG_ONE:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
