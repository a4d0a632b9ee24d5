/*
 * Shows one store product passed in through the intent, then fetches fresh details, the first
 * evaluations and the user's cart totals for that store on a worker thread. onCreate binds the
 * views and fills them from the intent model through showProduct before getProductData runs, so
 * the page has content while the request is pending. Both network calls write the shared result
 * field and post to handler, which runs on the main thread and either refreshes product,
 * evaluations and cart (what 0) or counts one added item (what 1). Every click except back and
 * evaluations first requires the login flag, then add-to-cart, buy-now or cart is chosen by view
 * identity.
 */
package com.meltetor.quarania.com.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ReviewsModel;
import com.meltetor.quarania.parame.ShopCartObject;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.parame.StoreProDiateParame;
import com.meltetor.quarania.service.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/************************************************
 *店铺内商品详情:商品信息、前五条评价、店铺购物车数量和金额
 ************************************************/
public class StoreProductDiatelActivity extends BaseActivity {

	private LinearLayout brakXML, commentLayout;
	private TextView nameTxt, oldPriceTxt, priceTxt, dateTxt, stockTxt, saleTxt, desTxt, commentCountTxt;
	private TextView outStockTxt, carNumTxt, buyNumTxt, buyMoneyTxt;
	private View promotionView, addCarBtn, orderBtn, lookReview, carBtn, doneBtn;

	/**
	 * Starts as the intent extra and is replaced by the server's copy when the detail request
	 * succeeds.
	 */
	private ProductsModel produMode = null;
	/**
	 * Set only on the worker thread when CODE is "1", and read by handler only in that same case.
	 */
	private StoreProDiateParame prodDate = null;
	private String userID;
	private Server server = null;
	/**
	 * Cleared and refilled before each request; the worker thread reads it after the click or
	 * create call has returned.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Shared by both requests; handler reads whichever reply was stored last.
	 */
	private AnalyticalResult result = null;
	/** 店铺购物车数量、金额 */
	private int cartTotal = 0;
	private double cartPrice = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_datial_activity);
		QuaraNiaApp.getsInstance().addActivity(this);
		server = Server.createInstance(this);
		userID = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_ID, "");
		// Must carry a ProductsModel under Constant.bundlerKey; showProduct and getProductData use
		// it without a null check.
		produMode = (ProductsModel) getIntent().getSerializableExtra(Constant.bundlerKey);

		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML_1);
		((TextView) findViewById(R.id.Navi_Context_Text_1)).setText("商品详情");
		nameTxt = (TextView) findViewById(R.id.Prodcut_INFO_textView_Name);
		oldPriceTxt = (TextView) findViewById(R.id.Zuxiao_old_Price_Text);
		priceTxt = (TextView) findViewById(R.id.Zuxiao_Prodcut_Price_Text);
		promotionView = findViewById(R.id.Cuxian_prodcut_Linearlayout);
		dateTxt = (TextView) findViewById(R.id.Activity_Time_Date);
		stockTxt = (TextView) findViewById(R.id.Show_Stock_Num_Info);
		saleTxt = (TextView) findViewById(R.id.show_prod_sale_Number);
		desTxt = (TextView) findViewById(R.id.Prodcut_Des_Text);
		commentCountTxt = (TextView) findViewById(R.id.showCommentCount);
		commentLayout = (LinearLayout) findViewById(R.id.showFiveComment);
		outStockTxt = (TextView) findViewById(R.id.Frament_out_stock);
		carNumTxt = (TextView) findViewById(R.id.Prod_Num_newMsg_num);
		buyNumTxt = (TextView) findViewById(R.id.show_buy_num_TextView_);
		buyMoneyTxt = (TextView) findViewById(R.id.show_buy_meney_TextView_);
		addCarBtn = findViewById(R.id.Product_juin_BuyBtn);
		orderBtn = findViewById(R.id.Product_Ovder_Btn);
		lookReview = findViewById(R.id.Linear_Look_Review);
		carBtn = findViewById(R.id.Buy_img_Btn);
		doneBtn = findViewById(R.id.Btn_ok_done_);
		// All six views go to onClick below, which tells them apart by identity.
		View[] clicks = { brakXML, addCarBtn, orderBtn, lookReview, carBtn, doneBtn };
		for (View v : clicks) {
			v.setOnClickListener(this);
		}
		// Intent data fills the page first; handler calls showProduct again with the server copy.
		showProduct();
		getProductData();
	}

	public void getProductData() {
		initBaseProDiolog("获取商品信息...");
		map.clear();
		map.put("productId", produMode.getProductsId());
		map.put("storeId", produMode.getStoreId());
		map.put("userId", userID);
		new Thread() {
			public void run() {
				// Runs off the main thread; views are touched only after the message reaches
				// handler.
				result = server.getShopProDiatel(map);
				// Only a "1" reply is parsed; any other code leaves prodDate as it was and handler
				// shows a message instead.
				if (result.getCODE().equals("1")) {
					prodDate = JSONTools.getProductDiatelDate(Utils.readInput(result.getInput()));
				}
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private void showProduct() {
		// A null specification prints as empty rather than the word null.
		String spec = produMode.getSpecification() == null ? "" : produMode.getSpecification();
		nameTxt.setText(produMode.getProductsName() + "  " + spec);
		priceTxt.setText("￥" + Utils.fomatDobule(produMode.getCurrPrice()));
		// 促销、打折时显示原价和活动时间
		String status = produMode.getProductsStatus();
		if ("2".equals(status) || "3".equals(status)) {
			// Both flags go in one call because setFlags replaces every paint flag, so
			// anti-aliasing would otherwise be lost.
			oldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			oldPriceTxt.setText("￥" + Utils.fomatDobule(produMode.getProductsPrice()));
			dateTxt.setText(produMode.getPromotionBeginDate() + " 至 " + produMode.getPromotionEndDate());
		} else {
			oldPriceTxt.setVisibility(View.GONE);
			promotionView.setVisibility(View.GONE);
		}
		stockTxt.setText("库存 " + produMode.getStockNumber() + "件");
		saleTxt.setText("已售 " + produMode.getSaleNum() + "件");
		desTxt.setText(produMode.getProductsDescription());
		// Null or non-positive stock shows the out-of-stock label; stock 3 hides it, stock 0 shows
		// it.
		outStockTxt.setVisibility(produMode.getStockNumber() != null && produMode.getStockNumber() > 0 ? View.GONE
				: View.VISIBLE);
	}

	private void showCar() {
		carNumTxt.setVisibility(cartTotal > 0 ? View.VISIBLE : View.GONE);
		carNumTxt.setText("" + cartTotal);
		buyNumTxt.setText("共" + cartTotal + "件");
		buyMoneyTxt.setText("￥" + Utils.fomatDobule(cartPrice));
	}

	// 前五条评价
	private void showComments(List<ReviewsModel> reviews) {
		// Cleared first so a repeated detail reply does not append duplicate rows.
		commentLayout.removeAllViews();
		// The condition covers null and short lists: 8 evaluations give 5 rows, 2 give 2, null
		// gives none.
		for (int i = 0; reviews != null && i < reviews.size() && i < 5; i++) {
			ReviewsModel eva = reviews.get(i);
			View item = getLayoutInflater().inflate(R.layout.show_comment_item, null);
			((TextView) item.findViewById(R.id.show_comment_name)).setText(eva.getUser() == null ? ""
					: eva.getUser().getUserName());
			// A null star value is shown as 0 stars.
			String star = eva.getReviewsStat() == null ? "0" : eva.getReviewsStat();
			((RatingBar) item.findViewById(R.id.show_comment_star)).setRating(Float.valueOf(star));
			((TextView) item.findViewById(R.id.show_comment_data)).setText(eva.getReviewsDate());
			((TextView) item.findViewById(R.id.show_comment_content)).setText(eva.getReviewsConblob());
			commentLayout.addView(item);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		} else if (v == lookReview) {
			Intent intent = new Intent(this, ProductEvaluationActivity.class);
			intent.putExtra("ProdoctID", produMode.getProductsId());
			startActivity(intent);
		} else if (!SharedPreferencesSave.getInstance(this).getBooleanValue(Constant.isLoginFlag, false)) {
			isLoginDialog();
		} else if (v == addCarBtn) {
			// 读取当前登录用户:可能刚从本页的提示登录
			userID = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_ID, "");
			map.clear();
			map.put("productId", produMode.getProductsId());
			// Same cart type the buy-now object below uses.
			map.put("cartType", "2");
			map.put("userId", userID);
			new Thread() {
				public void run() {
					result = server.UserAddBuyCarData(map);
					handler.sendEmptyMessage(1);
				}
			}.start();
		} else if (v == orderBtn) {
			// 立即购买:按起购数量直接下单
			long num = produMode.getProductsWeight() == null ? 1 : produMode.getProductsWeight();
			// Null weight counts as 1; weight 3 at price 2.50 gives 7.50, then compared with the
			// store minimum.
			double total = num * produMode.getCurrPrice();
			// Below the minimum the order page is not opened and nothing is changed.
			if (total < Constant.shop_with_meoney) {
				toast.showToast("该店配送最低金额不能少于" + Constant.shop_with_meoney + "元");
				return;
			}
			// Narrowed to int because the count is held as a long here.
			produMode.setCartProductNumber((int) num);
			List<ProductsModel> prodList = new ArrayList<ProductsModel>();
			prodList.add(produMode);
			StoreModel store = new StoreModel();
			store.setStoreId(produMode.getStoreId());
			store.setStoreName(produMode.getStoreName());
			// Wraps the single product in a one-store cart object carrying the computed total.
			ShopCartObject cartObj = new ShopCartObject();
			cartObj.setProductsModelList(prodList);
			cartObj.setCartType("2");
			cartObj.setTotalPrice(total);
			cartObj.setStoreModel(store);
			Intent intent = new Intent(this, ProductOvderActivity.class);
			intent.putExtra("orderListData", cartObj);
			startActivity(intent);
		} else {// 店铺购物车
			// Reached by carBtn and doneBtn.
			Intent intent = new Intent(this, ShoppingBuyCarActivity.class);
			intent.putExtra("ProdoctID", produMode.getProductsId());
			startActivity(intent);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for both messages, including add-to-cart, which opened no dialog.
			dismissBaseProDialog();
			String code = result.getCODE();
			if (code.equals("1")) {
				if (msg.what == 0) {
					// Server copy replaces the intent model, so later price and stock come from
					// the fresh values.
					produMode = prodDate.getProductsModel();
					cartTotal = prodDate.getCartTotal();
					cartPrice = prodDate.getCartPriceTotal();
					commentCountTxt.setText("评价(" + prodDate.getReviewTotal() + ")");
					showProduct();
					showComments(prodDate.getReviewList());
				} else {
					toast.showToast("已加入购物车");
					// Updated locally instead of refetched: 2 items at ￥10.00 plus one at ￥3.50
					// give 3 items and ￥13.50.
					cartTotal++;
					cartPrice += produMode.getCurrPrice();
				}
				// Runs after either successful message so badge and bottom bar match the new
				// totals.
				showCar();
			} else if (code.equals("5")) {
				toast.showToast("服务器异常");
			} else if (code.equals("7")) {
				toast.showToast("与服务器断开连接,请检查网络...");
			} else {
				// Any other code shows the server's own message text.
				toast.showToast(result.getDlS());
			}
		};
	};
}
