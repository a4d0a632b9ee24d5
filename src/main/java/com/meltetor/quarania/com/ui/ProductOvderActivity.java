/*
 * Shows the order confirmation screen for one store's cart, which arrives as a ShopCartObject in
 * the intent. From it the screen lists products, reloads the user's default address and balance
 * from the server, and lets the user change quantities, delete items, pick a voucher and a payment
 * type, and then submit the order. Server calls run on new threads that store their result in the
 * shared orederResult field and post a numbered message to handler2, which reacts on the main
 * thread. After a successful submit, returnPay branches on PAY_TYPE_FlAG into Alipay (result
 * returned through mHandler), balance payment or a signed WeChat request. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, refreshes the address when other screens
 * announce changes.
 */
package com.meltetor.quarania.com.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.android.app.sdk.AliPay;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.PatternPaymentActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.entity.EGWxpay;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.DesUtils;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.NetUtils;
import com.meltetor.quarania.com.util.Result;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.wxpay.MD5;
import com.meltetor.quarania.parame.AddressModel;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.OrderParams;
import com.meltetor.quarania.parame.OrdersInfo;
import com.meltetor.quarania.parame.OrdersInfoList;
import com.meltetor.quarania.parame.OrdersProductsModel;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ShopCartObject;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.parame.VoucherParamModel;
import com.meltetor.quarania.service.Server;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProductOvderActivity extends BaseActivity {

	private TextView navContext;
	private LinearLayout brackXML;
	private Button doneBtn;
	private LinearLayout ChangeBtn;
	private ImageView brakBtn;
	/**
	 * What-code used when the payment thread posts AliPay's result string to mHandler; mHandler
	 * treats RQF_LOGIN the same way.
	 */
	private final static int RQF_PAY = 1;
	private final static int RQF_LOGIN = 2;
	private TextView showPayType;
	private Context mContext;
	private ListView mlistView = null;
	boolean isgetAddress = false;
	/**
	 * Result of the most recent server call, written on a worker thread just before it posts to
	 * handler2; the order load, order submit and delete calls all overwrite it.
	 */
	private AnalyticalResult orederResult = null;
	private Server server = null;
	private ToastUtil toast = null;
	private InputStream input = null;
	/**
	 * Request parameters shared by every server call here; each caller clears it before filling
	 * it.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private TextView mTvStorename;
	private OrderBroadcastRecv broad = new OrderBroadcastRecv();
	listAdapter adapter = null;
	String isShopCart = "N";/* 来源购物车 */
	/**
	 * voucherObj is taken from Constant.voichOjb when a voucher is chosen; vouchID is the voucher
	 * id sent with the order and is emptied while the subtotal is below the voucher's minimum;
	 * cuvMeny is the voucher amount subtracted from the total.
	 */
	VoucherParamModel voucherObj = null;
	String vouchID = "";
	int cuvMeny = 0;
	String[] arrayFruit = Constant.arrayFruit;
	/**
	 * Index into arrayFruit for the displayed payment name, sent as payType; returnPay treats 0 as
	 * Alipay, 1 as balance and 3 as WeChat.
	 */
	int PAY_TYPE_FlAG = 0;
	String userID;
	private BitmapManager bmpManager;
	private OrdersInfo requOrderResult;
	private InputStream orderrinput;
	private TextView totalPirTxt;
	private String addressID;
	private TextView clientName;
	private TextView clientPhone;
	private TextView addressTxt;
	String name;
	String phone;
	String adddres;
	/**
	 * Account balance from the order-data response; it stays null until handler2 case 1 runs, and
	 * while null the balance check in onClick is skipped.
	 */
	Double totalPric = null;
	private TextView mTvTotalPrice;
	String stortId = "";
	/**
	 * currTotalPrice is the payable total after any voucher and is what gets submitted;
	 * currentTotalPrice is only the initial cart total shown at startup.
	 */
	private Double currTotalPrice;
	private Double currentTotalPrice;
	StoreModel stroe = null;
	List<OrdersInfoList> orderInfoProjectParmas = new ArrayList<OrdersInfoList>();
	/**
	 * Starts as the number of cart lines; uploadData replaces it with the sum of quantities, and
	 * it is sent as totalWeight.
	 */
	private int totailNum;
	/**
	 * Filled with one entry per cart line on each submit; the failure paths clear it.
	 */
	List<OrdersProductsModel> orderParmasObj = new ArrayList<OrdersProductsModel>();
	ShopCartObject jsonOrder = null;
	List<ProductsModel> mlistData = null;
	/**
	 * Cart type from the intent, sent as typeStatus and consulted before broadcasting
	 * CurOrder_Flag after payment.
	 */
	private String ypteSatuts;
	private InputStream orderDoneInput;
	PayReq req;
	/**
	 * Created with a null app id; senPayReq registers the app id just before each sendReq.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	Map<String, String> resultunifiedorder;
	StringBuffer sb;
	/**
	 * Created by a field initializer while the activity is constructed on the main thread, so its
	 * messages run there. Cases: 0 is the order-data response, 1 is parsed order data ready, 2 is
	 * a server reply of "0", 3 is the submit result, 4 is a decoded Alipay order string, 5 is a
	 * delete result.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				// Code "1" means the result carries a response stream. Reading it is blocking I/O,
				// so it runs on a new thread, and the progress dialog stays up until readInput
				// posts case 1 or 2. The other listed codes close the dialog with a toast.
				String code = orederResult.getCODE();
				if (code.equals("0")) {
					dismissBaseProDialog();
					toast.showToast("服务器错误！");
				} else if (code.equals("1")) {
					orderrinput = orederResult.getInput();
					if (orderrinput != null) {
						new Thread() {
							public void run() {
								readInput(orderrinput);
							}
						}.start();
					}
				} else if (code.equals("2")) {
					toast.showToast("账户余额不足");
					dismissBaseProDialog();
				} else if (code.equals("5")) {
					toast.showToast("服务调用失败");
					dismissBaseProDialog();
				} else if (code.equals("7")) {
					toast.showToast("网络断开了");
					dismissBaseProDialog();
				}
				break;
			case 1:
				dismissBaseProDialog();
				// The parsed order data supplies both the default address and the account balance.
				AddressModel resultData = requOrderResult.getAddressModel();
				totalPric = requOrderResult.getUserAccount();
				setAddress(resultData);
				break;
			case 2:
				dismissBaseProDialog();
				break;
			case 3:
				// Re-enables the button that sendOrderMenth disabled before the request.
				doneBtn.setEnabled(true);
				if (orederResult != null) {
					dismissBaseProDialog();
					String ordCode = orederResult.getCODE();
					String dis = orederResult.getDlS();
					// On failure, clearing orderParmasObj keeps the next submit from sending this
					// attempt's products a second time.
					if (ordCode.equals("1")) {
						returnPay();
					} else {
						orderParmasObj.clear();
						toast.showToast(dis);
					}

				}
				break;
			case 4:
				// AliPay.pay blocks until the payment UI finishes, so it runs on its own thread
				// and its result string is posted to mHandler as RQF_PAY.
				final String orderStr = (String) msg.obj;
				Runnable payRunnable = new Runnable() {
					public void run() {
						AliPay alipay = new AliPay(ProductOvderActivity.this,
								mHandler);
						String result = alipay.pay(orderStr);
						Message msg = new Message();
						msg.what = RQF_PAY;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);

				payThread.start();
				break;
			case 5:
				String code1 = orederResult.getCODE();
				if (code1.equals("0")) {
					toast.showToast("删除失败");
				} else if (code1.equals("1")) {
					// msg.obj is the product the user confirmed in isDelData; once the server
					// accepts the delete, it leaves the list and uploadData recomputes the totals.
					ProductsModel parm = (ProductsModel) msg.obj;
					mlistData.remove(parm);
					adapter.notifyDataSetChanged();
					uploadData();
				} else if (code1.equals("5")) {
					toast.showToast("服务器异常");
				} else if (code1.equals("7")) {
					toast.showToast("网络断开连接了");
				}
				break;
			default:
				break;
			}
		};

		// 网络服务器异常 7
		// 响应服务器异常 0
		// 服务异常 5

		private void returnPay() {
			// Chooses the post-order step from the payment type picked before submitting.
			switch (PAY_TYPE_FlAG) {
			case 0:/* 支付宝支付 */

				// For Alipay the order response stream is read on a new thread; orderReadInput
				// decodes it and posts case 4.
				orderDoneInput = orederResult.getInput();

				new Thread() {
					public void run() {
						orderReadInput(orderDoneInput);
					}
				}.start();

				break;
			case 1:/* 余额支付 */
				// The broadcast is sent for every cart type except "0", then the screen closes.
				if (!ypteSatuts.equals("0") || ypteSatuts.equals("1")) {
					sendBroadcast(new Intent(Constant.CurOrder_Flag));
				}
				finish();
				QuaraNiaApp.getsInstance().removeActivity(
						ProductOvderActivity.this);
				overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
				break;
			case 3:/* 微信支付 */

				// For WeChat the response is read and URL-decoded off the main thread, parsed with
				// Gson into EGWxpay, and passed to senPayReq.
				new Thread(new Runnable() {

					@Override
					public void run() {
						 try {
								orderDoneInput = orederResult.getInput();
								String jsonStr = Utils.readInput(orderDoneInput);
								String json = jsonStr.toString();
								String jsons = URLDecoder.decode(json, "UTF-8");
								JsonObject obj = new JsonParser()
										.parse(jsons)
										.getAsJsonObject();
								Gson gson = new Gson();
								EGWxpay wxpay = gson.fromJson(obj,
										EGWxpay.class);
								senPayReq(wxpay);
								
							} catch (Exception e) {
							}
					
					}
				}).start();

				break;
			default:
				break;
			}
		}

	};
	/**
	 * Receives AliPay's result string; Result extracts its status code. "9000" is shown as success
	 * and closes the screen, "6002" closes it too, and "4000", "4001" and "6001" keep the screen
	 * open with orderParmasObj cleared so the user can submit again.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Result result = new Result((String) msg.obj);

			switch (msg.what) {

			case RQF_PAY:
			case RQF_LOGIN: {
				String results = result.getResult();
				if (results.equals("9000")) {
					Toast.makeText(ProductOvderActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// After a successful Alipay payment, CurOrder_Flag is broadcast unless the
					// cart type is "2".
					if (!ypteSatuts.equals("2")) {
						sendBroadcast(new Intent(Constant.CurOrder_Flag));
					}

					QuaraNiaApp.getsInstance().removeActivity(
							ProductOvderActivity.this);
					finish();

				} else if (results.equals("4000")) {

					Toast.makeText(ProductOvderActivity.this, "系统异常",
							Toast.LENGTH_SHORT).show();
					orderParmasObj.clear();
				} else if (results.equals("4001")) {
					Toast.makeText(ProductOvderActivity.this, "订单参数错误",
							Toast.LENGTH_SHORT).show();
					orderParmasObj.clear();
				} else if (results.equals("6001")) {
					Toast.makeText(ProductOvderActivity.this, "用户取消支付",
							Toast.LENGTH_SHORT).show();
					orderParmasObj.clear();
				} else if (results.equals("6002")) {
					Toast.makeText(ProductOvderActivity.this, "网络连接异常",
							Toast.LENGTH_SHORT).show();
					QuaraNiaApp.getsInstance().removeActivity(
							ProductOvderActivity.this);
					finish();
				}
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * firstYHJ and YHJPrice record the voucher state that onActivityResult compares against;
	 * resultvouchID keeps the chosen voucher id so uploadData can restore vouchID once the
	 * subtotal meets the minimum again.
	 */
	boolean firstYHJ = true;
	private double YHJPrice = 0;
	private String resultvouchID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去掉标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_ovder__activity);

		mContext = this;
		QuaraNiaApp.getsInstance().addActivity(this);
		server = Server.createInstance(this);
		toast = new ToastUtil(this);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				getResources(), R.drawable.du_fu_icon_1));
		// The activity requires a ShopCartObject under "orderListData"; its cart type, total,
		// store and product list are read below without null checks.
		jsonOrder = (ShopCartObject) getIntent().getSerializableExtra(
				"orderListData");

		ypteSatuts = jsonOrder.getCartType();
		currTotalPrice = jsonOrder.getTotalPrice();
		currentTotalPrice = jsonOrder.getTotalPrice();
		stortId = jsonOrder.getStoreModel().getStoreId();
		mlistData = jsonOrder.getProductsModelList();
		totailNum = mlistData.size();
        
		mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		clientName = (TextView) findViewById(R.id.ProdClient_Name);
		clientPhone = (TextView) findViewById(R.id.Prodct_NamePhone_Txt);
		addressTxt = (TextView) findViewById(R.id.Client_Address_Name_Txt);

		/* 导航 */
		brackXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML_userOrder_buy);
		brackXML.setOnClickListener(this);

		doneBtn = (Button) findViewById(R.id.Navi_Done_Button_orver_user_buy);
		doneBtn.setOnClickListener(this);
		showPayType = (TextView) findViewById(R.id.order_pay_type_);
		showPayType.setOnClickListener(this);
		mlistView = (ListView) findViewById(R.id.ListView_order_Down);

		ChangeBtn = (LinearLayout) findViewById(R.id.Prod_Change_Addrees_LinearLayou);
		ChangeBtn.setOnClickListener(this);
		totalPirTxt = (TextView) findViewById(R.id.TotaiPrice_Text);
		mTvStorename = (TextView) findViewById(R.id.tv_storename);
		selectAcout = (TextView) findViewById(R.id.order_select_acou__);
		selectAcout.setOnClickListener(this);

		// A saved payment type of "-1" means none has been chosen yet; any other value is parsed
		// as the index into arrayFruit.
		String status = SharedPreferencesSave.getInstance(mContext)
				.getStringValue("alipay_status", "-1");
		if (status.equals("-1")) {
			showPayType.setText(getString(R.string.please_select_mode));
		} else {
			PAY_TYPE_FlAG = Integer.parseInt(status);
			showPayType.setText(arrayFruit[PAY_TYPE_FlAG]);
		}

		mTvStorename.setText(jsonOrder.getStoreModel().getStoreName());
		totalPirTxt.setText(currentTotalPrice + "");
		mTvTotalPrice.setText("￥" + currTotalPrice);

		userID = SharedPreferencesSave.getInstance(this).getStringValue(
				Constant.Save_user_ID, "");

		// The receiver registered here is unregistered in onDestroy; putBuyOrderData then fetches
		// the address and balance shown on this screen.
		regUnreadMessage();
		putBuyOrderData();
		showListViewProdcut(mlistData);
	}

	/**
	 * 显示product到listView
	 */
	public void showListViewProdcut(List<ProductsModel> mlistData) {
		// The adapter reads the activity's mlistData field directly.
		adapter = new listAdapter();
		mlistView.setAdapter(adapter);
		try {
			// Sets the list's height to the total of its rows so every product shows without the
			// list scrolling on its own.
			fixListViewHeight(mlistView);
		} catch (Exception e) {

		}
	}

	/**
	 * Builds a WeChat PayReq from the server's prepay id, nonce and timestamp with fixed app and
	 * partner ids, signs it and sends it; it is called on the worker thread started in returnPay.
	 */
	private void senPayReq(EGWxpay mpay) {
		req = new PayReq();
		sb = new StringBuffer();
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_PARTNER_ID";
		req.prepayId = mpay.prepayid;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = mpay.noncestr;
		req.timeStamp = mpay.timestamp + "";
		// The six fields are added in ascending name order because genAppSign joins them in list
		// order, and WeChat's app-pay signature expects keys sorted that way.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);
		 msgApi.registerApp("YOUR_WX_APP_ID");
		 msgApi.sendReq(req);
		
		}

	// 支付的签名
	private String genAppSign(List<NameValuePair> params) {
		// Joins the pairs as name=value& in list order, appends key= and the API key, takes the
		// MD5 hex digest and upper-cases it. For pairs a=1 and b=2 the signed text is
		// "a=1&b=2&key=" plus the key. The text is also appended to the sb buffer that senPayReq
		// resets.
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");

		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	/**
	 * 得到购买 列表的数据
	 */
	public void putBuyOrderData() {

		// Shows a progress dialog and fetches this user's order data; handler2 case 0 handles the
		// reply.
		initBaseProDiolog("加载中");
		map.clear();
		map.put("userId", userID);
		new Thread() {
			public void run() {
				orederResult = server.PutBuyOrder(map);
				handler2.sendEmptyMessage(0);
			};
		}.start();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		/* 返回 */
		if (view == brackXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		/* 结算提交订单 */
		else if (view == doneBtn) {
			/* 判断网络是否连接 */
			if (!NetUtils.haveNetworkConnection(ProductOvderActivity.this)) {
				Toast.makeText(ProductOvderActivity.this, "网络连接失败,请打开网络",
						Toast.LENGTH_SHORT).show();
				orderParmasObj.clear();
			} else {
				// Constant.Save_defulAd stays null until an address has been loaded or chosen;
				// without one, the dialog offers to create an address.
				if (Constant.Save_defulAd == null) {
					isDialog();
				} else {
					String text = showPayType.getText().toString().trim();
					if (text.equals(getString(R.string.please_select_mode))) {
						toast.showToast(getString(R.string.please_select_mode));
					} else if (currTotalPrice <= 1) {

					} else {
						// For balance payment, the submit stops when the total exceeds the known
						// balance: a total of 58.5 against a balance of 50 shows a toast and
						// returns.
						if (PAY_TYPE_FlAG != 0) {
							if (PAY_TYPE_FlAG == 1) {/* 余额支付 */
								toast.showToast("余额支付");
								if (totalPric != null && currTotalPrice > totalPric) {
									toast.showToast("余额不足");
									return;
								}

							}
						}

						Utils.isEnabled(doneBtn);
						OrderParams ordderParams = new OrderParams();
						OrdersInfoList ordeInfo = new OrdersInfoList();

						if (mlistData.size() >= 0) {
							// One OrdersProductsModel per cart line, carrying its current unit
							// price and quantity.
							for (int i = 0; i < mlistData.size(); i++) {
								OrdersProductsModel pamasObj = new OrdersProductsModel();
								ProductsModel proParmas = mlistData.get(i);
								pamasObj.setProductsId(proParmas
										.getProductsId());
								pamasObj.setStoreId(proParmas.getStoreId());
								pamasObj.setProductsPrice(proParmas
										.getCurrPrice());
								pamasObj.setProductsQuantity(proParmas
										.getCartProductNumber());
								orderParmasObj.add(pamasObj);
							}

							// The order holds one OrdersInfoList for this single store; vouchID is
							// empty when no voucher applies.
							orderInfoProjectParmas.clear();
							ordeInfo.setAddressId(addressID);
							ordeInfo.setProList(orderParmasObj);
							ordeInfo.setStoreId(stortId);
							ordeInfo.setTypeStatus(ypteSatuts);
							ordeInfo.setVouId(vouchID);
							ordeInfo.setRemark("备注");
							orderInfoProjectParmas.add(ordeInfo);

							// The payment type goes as the string of the flag, and the total is
							// the voucher-adjusted currTotalPrice.
							ordderParams.setPayType(PAY_TYPE_FlAG + "");
							ordderParams.setTotalWeight(Long.valueOf(totailNum));
							ordderParams.setTotalPrice(currTotalPrice);
							ordderParams.setUserId(userID);

							ordderParams.setOrdersInfoList(orderInfoProjectParmas);
							sendOrderMenth(ordderParams);
						}

					}

				}

			}

		}
		/* 跳转到修改地址 */
		else if (view == ChangeBtn) {
			Intent intent3 = new Intent(ProductOvderActivity.this,
					GetProductAddressActivity.class);
			startActivity(intent3);
			Constant.isSelcAds = 2;
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else if (view == showPayType) {
			Intent intent = new Intent(ProductOvderActivity.this,
					PatternPaymentActivity.class);
			// Request code 110 is handled in onActivityResult, which reads the chosen
			// "payment_id".
			startActivityForResult(intent, 110);

		} else if (view == selectAcout) {
			Intent intent = new Intent(ProductOvderActivity.this,
					CouponKetView.class);
			startActivityForResult(intent, Constant.REQUEST_CODE_01);
		}

	}

	/**
	 * 重新计算总价和总数量
	 */
	public void uploadData() {

		// Recomputes the subtotal and total quantity from every cart line, then applies the
		// voucher only if its minimum is met. Example: 2 x 12.5 + 1 x 30 = 55 with a voucher of
		// minimum 50 and amount 10 gives a payable 45 and restores vouchID; a subtotal of 40
		// strikes the voucher through, empties vouchID and leaves 40 payable.
		Double FunMaxNum = 0.00;
		int numWeith = 0;
		for (int i = 0; i < mlistData.size(); i++) {
			ProductsModel modelObj = mlistData.get(i);
			int num = modelObj.getCartProductNumber();
			Double price = modelObj.getCurrPrice();
			Double totalPrice = num * price;
			FunMaxNum += totalPrice;

			numWeith += Integer.valueOf(num);

		}

		if (voucherObj != null) {
			if (lowMoney > Double.valueOf(FunMaxNum)) {
				totalPirTxt.setText(Utils.fomatDobule(FunMaxNum));
				mTvTotalPrice.setText("￥" + Utils.fomatDobule(FunMaxNum));
				toast.showToast("该优惠券最低消费" + lowMoney + "元");
				SpannableString ss = new SpannableString("￥" + cuvMeny);
				vouchID = "";
				ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				selectAcout.setText(ss);

			} else {
				vouchID = resultvouchID;
				selectAcout.getPaint().setFlags(0);
				totalPirTxt.setText(Utils.fomatDobule(FunMaxNum));
				mTvTotalPrice.setText("￥" + Utils.fomatDobule(FunMaxNum - cuvMeny));
				selectAcout.setText("￥" + cuvMeny);
				FunMaxNum = FunMaxNum - cuvMeny;
			}

		} else {
			totalPirTxt.setText(Utils.fomatDobule(FunMaxNum));
			mTvTotalPrice.setText("￥" + Utils.fomatDobule(FunMaxNum));

		}
		// currTotalPrice is what onClick checks against the balance and submits.
		currTotalPrice = FunMaxNum;
		totailNum = numWeith;
	}

	TextView selectAcout;
	int lowMoney;
	int lowPrice;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The voucher object comes from the static Constant.voichOjb, while its id comes from the
		// "voucherId" extra.
		case 101:
			voucherObj = Constant.voichOjb;
			if (data != null && voucherObj != null) {
				lowMoney = voucherObj.getLowestMoney();
				lowPrice = voucherObj.getPrice();
				// A voucher whose minimum exceeds the current total is rejected with a toast and
				// nothing changes.
				if (lowMoney > Double.valueOf(currTotalPrice)) {
					toast.showToast("该优惠券最低消费" + lowMoney + "元");
					break;
				}
				selectAcout.setText("￥" + lowPrice);

				// The first voucher subtracts its amount from the subtotal parsed back out of
				// totalPirTxt, so that view must hold a plain number: "80.00" with an amount of 10
				// gives 70.
				if (YHJPrice == 0) {
					firstYHJ = false;
					vouchID = data.getStringExtra("voucherId");
					resultvouchID = vouchID;
					currTotalPrice = Double.valueOf(totalPirTxt.getText()
							.toString().trim())
							- lowPrice;
				} else {
					// For a later voucher, an equal amount only swaps the id; a different amount
					// applies only while the shown total still equals the undiscounted subtotal.
					if (lowPrice == YHJPrice) {
						resultvouchID = vouchID;
						vouchID = data.getStringExtra("voucherId");
						totalPirTxt.setText(Utils.fomatDobule(Double
								.valueOf(totalPirTxt.getText().toString().trim())));
					} else {
						if (mTvTotalPrice.getText().toString().trim()
								.equals("￥" + totalPirTxt.getText().toString().trim())) {
							resultvouchID = vouchID;
							vouchID = data.getStringExtra("voucherId");
							YHJPrice = lowPrice;
							currTotalPrice = Double.valueOf(totalPirTxt.getText()
									.toString().trim())
									- lowPrice;
						}

					}

				}
				mTvTotalPrice.setText("￥" + Utils.fomatDobule(currTotalPrice));
				// Remembered so uploadData can reapply the same discount after quantities change.
				cuvMeny = lowPrice;

			}

			break;

		case 110:
			if (data != null) {
				// A missing extra defaults to 0, the Alipay entry of arrayFruit.
				PAY_TYPE_FlAG = data.getIntExtra("payment_id", 0);
				showPayType.setText(arrayFruit[PAY_TYPE_FlAG]);

			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 下单 支付
	 */
	public void sendOrderMenth(OrderParams orderParmas) {
		// The button stays disabled until handler2 case 3 handles the reply; the order is
		// serialized with fastjson under "orderParams".
		doneBtn.setEnabled(false);
		map.clear();
		initBaseProDiolog("下单中");

		String json = JSON.toJSONString(orderParmas);

		map.put("orderParams", json);
		new Thread() {
			public void run() {
				orederResult = server.UserOrder_Dome(map);
				handler2.sendEmptyMessage(3);
			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broad);
	}

	public void readInput(InputStream inputstream) {
		// Runs on a worker thread. A reply of "0" only closes the dialog through case 2; any other
		// reply is parsed into requOrderResult, which case 1 reads on the main thread.
		String jsonStr = Utils.readInput(inputstream);
		if (jsonStr.equals("0")) {
			handler2.sendEmptyMessage(2);
		} else {
			requOrderResult = JSONTools.anyOrderData(jsonStr);
			Message msg = new Message();
			msg.what = 1;
			handler2.sendMessage(msg);
		}
	}

	public void orderReadInput(InputStream inputstream) {
		// The reply is a JSON object whose "params" string is decoded with DesUtils into the order
		// string handed to AliPay in case 4. A parse failure is printed and no message is posted.
		String jsonStr = Utils.readInput(inputstream);
		if (jsonStr.equals("0")) {
			handler2.sendEmptyMessage(2);
		} else {
			JSONTokener jsonParser = new JSONTokener(jsonStr);
			try {
				JSONObject mJsonObject = (JSONObject) jsonParser.nextValue();
				String json = mJsonObject.getString("params");
				String decodeJson = DesUtils.decode(json);
				if (!jsonStr.equals("0")) {
					Message msg = new Message();
					msg.obj = decodeJson;
					msg.what = 4;
					handler2.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not an auto-repeat, closes the screen. The method returns
		// false for every key, so none is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			QuaraNiaApp.getsInstance().removeActivity(
					ProductOvderActivity.this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to JPush.
		JPushInterface.onPause(this);
	}

	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView Shoptitle;
		TextView showCurProdNum;
		TextView showProdPric;
		Button ProdNumAdd;
		Button ProdNumDel;
		ImageView showImg;
	}

	class listAdapter extends BaseAdapter {
		/**
		 * A separate BitmapManager whose default image is the same product icon.
		 */
		private BitmapManager bmpManager;

		public listAdapter() {
			bmpManager = new BitmapManager(BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.du_fu_icon_1));
		}

		@Override
		public int getCount() {
			return mlistData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mlistData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup postistion) {
			ProductsModel productObj = null;
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ProductOvderActivity.this)
						.inflate(R.layout.loaction_buy_car_list_item_mian, null);
				holder.Shoptitle = (TextView) convertView
						.findViewById(R.id.LbuyCar__List_item_Prodcut_Name);
				holder.showCurProdNum = (TextView) convertView
						.findViewById(R.id.LbuyCar_List_item_show_Num_Buy);
				holder.showProdPric = (TextView) convertView
						.findViewById(R.id.LbuyCar_show_Company_Text_);
				holder.ProdNumAdd = (Button) convertView
						.findViewById(R.id.LbuyCar_Btn_Add_Text_);
				holder.ProdNumDel = (Button) convertView
						.findViewById(R.id.LbuyCar_Btn_Del_Text_);
				holder.showImg = (ImageView) convertView
						.findViewById(R.id.LbuyCar_item_imageView1_loc);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			productObj = mlistData.get(position);
			Double currPrice = productObj.getCurrPrice();

			holder.Shoptitle.setText(productObj.getProductsName());
			// A missing quantity is set to 1 on the model itself, so later totals also count 1.
			if (productObj.getCartProductNumber() == null) {
				productObj.setCartProductNumber(1);
			}
			holder.showCurProdNum.setText(productObj.getCartProductNumber()
					+ "");
			String price = Utils.fomatDobule(currPrice);
			holder.showProdPric.setText("￥" + price + "/件");
			String imgUrl = productObj.getProductsImage();
			String path = productObj.getBigImagePath();
			String url = "";
			// The image URL is PHOTO_URL, a slash, the big-image path and the name trimmed by
			// Utils.stringIdex. It is loaded at 60 x 60 only when the name ends with an extension
			// from fileEndingImage; otherwise the default icon is shown.
			if (imgUrl != null) {
				url = Utils.stringIdex(imgUrl);
			}

			if (Utils.checkEndsWithInStringArray(imgUrl, getResources()
					.getStringArray(R.array.fileEndingImage))) {

				try {
					String urlPhoto = GlobalConstant.PHOTO_URL + "/" + path
							+ url;
					bmpManager.loadBitmapDeful(urlPhoto, holder.showImg,
							BitmapFactory.decodeResource(mContext
									.getResources(),
									R.drawable.du_fu_icon_1), 60, 60);
				} catch (Throwable e) {
					e.printStackTrace();
				}

			} else {

				holder.showImg.setImageResource(R.drawable.du_fu_icon_1);
			}

			// Click handlers look up the product by this position when clicked, not when bound.
			final int pos = position;

			holder.ProdNumAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ProductsModel prodmod = mlistData.get(pos);
					long stockNumb = prodmod.getStockNumber();
					int buyNum = prodmod.getCartProductNumber();
					// Stock is converted to int through its string form, so a stock beyond int
					// range throws. The quantity rises by one only while below stock: stock 3 with
					// quantity 3 stays 3.
					int stockNu = Integer.valueOf(String.valueOf(stockNumb));
					currNum = Integer.valueOf(buyNum);
					if (currNum < stockNu) {
						currNum++;
					}
					prodmod.setCartProductNumber(currNum);
					notifyDataSetChanged();
					uploadData();

				}
			});
			holder.ProdNumDel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					ProductsModel prodmod = mlistData.get(pos);
					Long dufelwei = prodmod.getProductsWeight();
					long stockNumb = prodmod.getStockNumber();
					int stockNu = Integer.valueOf(String.valueOf(stockNumb))
							.intValue();
					String dufel = String.valueOf(dufelwei);
					int dufelWeith = Integer.valueOf(dufel).intValue();
					int buyNum = prodmod.getCartProductNumber();
					currNum = buyNum;
					// The quantity never drops below 1; removing a line is done by a long press.
					if (currNum > 1) {
						currNum--;
					}
					prodmod.setCartProductNumber(currNum);
					notifyDataSetChanged();
					uploadData();
				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					ProductsModel prodmod = mlistData.get(pos);
					isDelData(ProductOvderActivity.this, prodmod);
					// Returning false leaves the long-click event unconsumed.
					return false;
				}
			});
			return convertView;
		}
	}

	/**
	 * Address actions 1 and 2 redisplay the address held in the static Constant.Save_defulAd;
	 * action 3 reloads order data from the server.
	 */
	private class OrderBroadcastRecv extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constant.SELECT_ADDRES_BRO_1)) {
				AddressModel adrds = Constant.Save_defulAd;
				setAddress(Constant.Save_defulAd);
				if (adrds != null) {
					adddres = adrds.getProvince() + adrds.getCity()
							+ adrds.getArea() + adrds.getStreet();
					name = adrds.getEntryName();
					phone = adrds.getEntryTelephone();
					clientPhone.setText(phone);
					clientName.setText(name);
					addressTxt.setText(adddres);
				}
			}

			if (action.equals(Constant.SELECT_ADDRES_BRO_2)) {
				setAddress(Constant.Save_defulAd);
			}
			if (action.equals(Constant.SELECT_ADDRES_BRO_3)) {
				putBuyOrderData();
			}

		}
	}

	/**
	 * Registers the receiver for the three address actions it handles.
	 */
	public void regUnreadMessage() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.SELECT_ADDRES_BRO_1);
		bFilter.addAction(Constant.SELECT_ADDRES_BRO_2);
		bFilter.addAction(Constant.SELECT_ADDRES_BRO_3);
		registerReceiver(broad, bFilter);
	}

	/**
	 * Offered when no address is known: "new" opens ChangeAddressActivity with isAddressView set
	 * to "3", and cancel also closes this screen.
	 */
	private void isDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("暂无默认收货地址");
		builder.setMessage("新建收货地址");
		builder.setPositiveButton("新建", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent();
				Constant.isAddressView = "3";
				intent.setClass(ProductOvderActivity.this,
						ChangeAddressActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up_in,
						R.anim.slide_down_out);
			}
		});
		builder.setNegativeButton("取消 ", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				finish();
			}
		});
		builder.create();
		builder.show();
	}

	public void setAddress(AddressModel resultData) {
		// The address id, which the order submits, is saved to preferences and the address kept in
		// Constant.Save_defulAd for other screens. A null address leaves the shown text unchanged.
		if (resultData != null) {
			resultData.getIsDefault();
			addressID = resultData.getAddressId();
			SharedPreferencesSave.getInstance(ProductOvderActivity.this)
					.saveStringValue(Constant.Save_user_defulAd, addressID);
			adddres = resultData.getProvince() + resultData.getCity()
					+ resultData.getArea() + resultData.getStreet();
			name = resultData.getEntryName();
			phone = resultData.getEntryTelephone();

			clientPhone.setText(phone);
			clientName.setText(name);
			addressTxt.setText(adddres);

			Constant.Save_defulAd = resultData;
			isgetAddress = true;
		} else {
			isgetAddress = false;
		}
	}

	/**
	 * 重新适配listView的高度
	 */
	public void fixListViewHeight(ListView listView) {
		// Measures each row unconstrained, sums their heights, and adds a divider for each gap
		// plus 40 px. Three rows of 120 px with 2 px dividers give 360 + 4 + 40 = 404. With no
		// rows the divider term is negative: 0 - 2 + 40 = 38.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0; // 总高度
		int len = listAdapter.getCount();
		for (int index = 0; index < len; index++) {// 逐个获取ListView的Item视图，并且测量出这些视图的高度
			View listViewItem = listAdapter.getView(index, null, listView);// 获取到每个item
			listViewItem.measure(0, 0);
			totalHeight += listViewItem.getMeasuredHeight();
		}
		// 最后，将这些Item的高度总和，加上ListView的所有间隔的高度，最终得到的值就是我们所需要的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
				+ 40;
		listView.setLayoutParams(params);
	}

	/**
	 * currNum is scratch space for the quantity buttons.
	 */
	int currNum = 0;
	int stockNu = 0;
	/**
	 * Holds the single product id sent for deletion.
	 */
	List<String> mlist = new ArrayList<String>();

	/**
	 * 弹出是否要删除这条数据
	 */
	public void isDelData(Context mContext, final ProductsModel prodmod) {
		// Confirms the delete, then sends userId and the product id as a JSON array; case 5
		// receives the product as msg.obj so only that line is removed on success.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示");
		builder.setMessage("确认删除该产品?");
		mlist.clear();
		mlist.add(prodmod.getProductsId());
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The shared map is filled when the user confirms, not when the dialog opens.
				map.clear();
				map.put("userId", userID);
				map.put("pIds", JSONArray.toJSON(mlist));
				new Thread() {
					public void run() {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = prodmod;
						orederResult = server.UserDelelBuyData(map);
						handler2.sendMessage(msg);
					};
				}.start();

			}
		});
		builder.setNegativeButton("取消 ", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

}
