/*
 * Shows the details of one store, read from the static Constant.storeModel, which must be set
 * before this activity starts. onCreate copies the model's fields into strings and numbers, sets
 * up the navigation bar and posts message 0 so the handler loads the store logo. init then binds
 * the detail views, fills them in, and loads the page at GlobalConstant.ShopDes into a WebView,
 * closing the progress dialog when the page finishes. The back bar, the back button and the back
 * key each remove the activity from the app's list and finish it with a slide animation. The phone
 * button places a call.
 */
package com.meltetor.quarania.com.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.SystemUtils;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.StoreModel;

public class ShopDetailInfoView extends BaseActivity {

	private ImageView showImgView;// 显示图片
	private TextView showNameShop;// 店铺名称
	private String shopName;// 店铺名称字符串
	private RatingBar ratingStar;// 店铺级别
	private String shopStar;// 店铺级别字符串
	private Button brckStore;// 退出
	private Button sendTelBtn;// 拨打店铺电话
	private TextView showStoreDes;// 店铺描述
	private String shopDes;// 店铺描述字符串
	private TextView showTime;// 开店时间
	private LinearLayout sendTelPhone, showNumber, brakXML;
	private TextView zuojiNoText;// 作机显示的号码
	private TextView showBussTxt;// 营销执照号码
	private String shopNoCrad;// 营销执照号的码字符串
	private String shopTel;// 店主的电话
	private TextView showAdress;// 显示店铺的地址
	private String shopAdress;// 店铺的地址字符串
	private BitmapManager bmpManager;// 图片异步加载
	private String shopTime;
	private String cdmaNo;// 店铺作机号
	private TextView navContext;
	private ImageView doneBtn;// 回到主页

	private StoreModel stroe = null;// 从上个界面得到店铺信息
	private ToastUtil toast = null;
	private TextView showWith;// 店铺配送范围
	private TextView showMoney;// 店铺配送范围最低金额
	/**
	 * Both values are joined into the labels as they are, so a null shows as the text "null".
	 */
	private Long peiWi;// 配送范围
	private Long peiMoey;// 配送范围最低金额的钱
	WebView webview = null;// 显示网页
    private String shopLoge;

	private String prodId, explainStr;// 店铺ID

	/**
	 * Message 0 loads the logo's small image at 80 by 80 from PhotoUrl1 + store id +
	 * "/smallImage/" when the file name ends with one of the endings in fileEndingImage. Any other
	 * name shows the default icon.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (Utils.checkEndsWithInStringArray(shopLoge, getResources().getStringArray(R.array.fileEndingImage))) {
					bmpManager.loadBitmapDefulSet(GlobalConstant.PhotoUrl1 + prodId + "/smallImage/" + shopLoge,showImgView,80,80);
				} else {
					showImgView.setImageResource(R.drawable.du_fu_icon_1);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_detail_view);
		QuaraNiaApp.getsInstance().addActivity(this);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.du_fu_icon_1));
		toast = new ToastUtil(this);
		// Every getter below is called on this model directly, so it must be non-null here.
		stroe = Constant.storeModel;
		shopLoge=stroe.getStoreLogo();
		shopName = stroe.getStoreName();
		shopAdress = stroe.getStoreAddress();
		shopDes = stroe.getStorePublicity();
		shopNoCrad = stroe.getStoreBussinessCard();
		shopTime = stroe.getStoreOpeningTime();
		shopStar = stroe.getStoreStar();
		shopTel = stroe.getStoreTelephone();
		peiWi = stroe.getDistributionDistance();
		peiMoey = stroe.getShippingAmount();
		prodId = stroe.getStoreId();
		explainStr = stroe.getExplain();
		cdmaNo = stroe.getCdma();
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		doneBtn = (ImageView) findViewById(R.id.Navi_Done_Button);
		doneBtn.setVisibility(View.GONE);
		navContext.setText("店铺详情");
		brakXML.setOnClickListener(this);
		showImgView = (ImageView) findViewById(R.id.show_store_phone_imgView);
		// showImgView is bound before this line because the handler uses it. The message is
		// handled after onCreate returns.
		handler.sendEmptyMessage(0);
		init();
	}

	public void init() {
		showNameShop = (TextView) findViewById(R.id.show_shop_Name_Dateil);
		ratingStar = (RatingBar) findViewById(R.id.RatingBar_show_Dateil);
		brckStore = (Button) findViewById(R.id.brck_shop_Btn);
		sendTelBtn = (Button) findViewById(R.id.send_shop_phone_btn);
		showStoreDes = (TextView) findViewById(R.id.show_shop_miaosu_text);
		showTime = (TextView) findViewById(R.id.show_store_open_time);
		showNumber = (LinearLayout) findViewById(R.id.show_yinye_No_Number_xml);
		showBussTxt = (TextView) findViewById(R.id.text_StoreBussid);
		showAdress = (TextView) findViewById(R.id.show_store_address_Text);
		showWith = (TextView) findViewById(R.id.show_store_fanWith);
		showMoney = (TextView) findViewById(R.id.show_store_fanMoney);
		zuojiNoText = (TextView) findViewById(R.id.show_store_open_zuoNo);
		webview = (WebView) findViewById(R.id.show_info_exPlian_webView);
		showWith.setText("配送范围:" + peiWi + "米");
		showMoney.setText("配送范围最低金额:" + peiMoey + "元起");
		brckStore.setOnClickListener(this);
		sendTelBtn.setOnClickListener(this);
		showNameShop.setText(shopName);
		// Float.valueOf parses the star text, so it must be a numeric string; a null or
		// non-numeric value throws.
		ratingStar.setRating(Float.valueOf(shopStar));
		showStoreDes.setText(shopDes);
		showTime.setText(shopTime);
		showAdress.setText(shopAdress);
		zuojiNoText.setText(cdmaNo);
		// Only a null licence number hides its row. An empty string still shows the row with no
		// text.
		if (shopNoCrad == null) {
			showNumber.setVisibility(View.GONE);
		} else {
			showNumber.setVisibility(View.VISIBLE);
			showBussTxt.setText(shopNoCrad);
		}
		showImgView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String prodPath = GlobalConstant.PhotoUrl1  + prodId + "/bigImage/" + shopLoge;
				Intent intent = new Intent(ShopDetailInfoView.this, ViewPagedviewImgDatial.class);
				// The image viewer gets a one-element array holding the logo file name, and starts
				// at position 0.
				intent.putExtra("ImgSou", new String[]{shopLoge});
				intent.putExtra("CurrPos", 0);
				startActivity(intent);
			}
		});
		String url = GlobalConstant.ShopDes;
		webview.setWebViewClient(new WebViewClient() {
			// 重写此方法表明点击网页链接时，在当前的webview中跳转，不会调用系统的浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissBaseProDialog();
				super.onPageFinished(view, url);
			}
		});
		webview.loadUrl(url);
	}

	@Override
	public void onClick(View view) {
		// The base class handles the click first. The checks below then match the view by
		// identity.
		super.onClick(view);
		if (view == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			System.gc();
			this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		} else if (view == brckStore) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			this.finish();
			System.gc();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		} else if (view == sendTelBtn) {
			// A null or empty telephone number shows a toast instead of dialling.
			if (shopTel == null || shopTel.equals("")) {
				toast.showToast("商家暂无联系电话");
			} else {
				SystemUtils.CallPhone(this, shopTel);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Writes the task id to standard output.
		System.out.println(">>task id: " + getTaskId());
	}

	@Override
	public boolean onKeyDown(int keyCod, KeyEvent event) {
		// Only the first back-key event, with a repeat count of 0, closes the screen. The method
		// returns false for every key, so no key is reported as handled.
		if (keyCod == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			System.gc();
			this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

}
