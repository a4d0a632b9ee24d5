/*
 * Shows one order's detail screen, built from an OrdersModel read from the launching Intent under
 * "OrderModle", and lets the user pay, confirm receipt, ask for a return, view logistics or rate
 * products, depending on the order's paid flag and ProFlag. onCreate sets up the image loader,
 * user id, server and toast helper, then calls inintWidget. inintWidget calls orderStatus first,
 * so orderModle and realOrderList are set before the adapter and text fields read them. Network
 * calls run on plain threads and report back through three Handlers: handler2 for order submission
 * and starting Alipay, mHandler for the payment result, and mQuitHandler for return and
 * confirm-receipt replies.
 */
package com.meltetor.quarania.com.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.sdk.AliPay;
import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Result;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.OrderParams;
import com.meltetor.quarania.parame.OrdersInfoList;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.parame.OrdersProductsModel;
import com.meltetor.quarania.service.Server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Detail screen for one order; flagType, set by orderStatus, decides what the main action button
 * does in onClick.
 */
public class OrderDetialStatusActivity extends BaseActivity {

	/************************ 控件 **************************/
	private TextView orderName, orderAddress, orderPhone, orderTime,
			orderTotalPrice, orderBackButton, orderEvaluateButton,
			orderReceiving, orderDealDown, getOrderSuccess,
			mTvReturnedSalesreport, mTvTotialNumberCases, mTvVoucherPrice;
	private ImageView orderImageStatus;
	// 订单状态
	private int OrderStatus = 0;
	private ListView orderProListView;
	private OrderDetialProListAdapter orderProAdapter;

	/************************ Bitmap类型 **************************/
	private BitmapManager bmpManager;
	/************************ List集合 **************************/
	private List<OrdersProductsModel> realOrderList = new ArrayList<OrdersProductsModel>();

	ImageView backImgBtn = null;

	String userID = null;

	// 标记类型
	int flagType = 1;

	/**
	 * Stream handed from handler2 (main thread) to the worker thread that reads it in
	 * orderReadInput.
	 */
	private InputStream orderrinput;
	/**
	 * Request parameters shared by sendOrderMenth and exitOrderDialoge; each clears it before
	 * filling it.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();

	// 解析类
	private AnalyticalResult orederResult = null;
	// 通讯服务
	private Server server = null;

	private ToastUtil toast = null;

	private Context mContext;
	private static final int RQF_LOGIN = 2;
	private static final int RQF_PAY = 1;

	/**
	 * The helpers set up here must exist before inintWidget runs, because the screen setup and its
	 * listeners use them; userID falls back to "" when none is saved.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_detial_status_activity);
		mContext = this;
		Constant.isReviActionUploadFlag = false;
		// 传递一个解析图片
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				getResources(), R.drawable.du_fu_icon_1));

		// 取得userID
		userID = SharedPreferencesSave.getInstance(this).getStringValue(
				Constant.Save_user_ID, "");

		server = Server.createInstance(this);

		toast = new ToastUtil(this);

		inintWidget();

	};

	@Override
	protected void onResume() {
		super.onResume();
		Constant.isReviActionUploadFlag = false;
	}
	
	/**
	 * Order matters: orderStatus must run before the adapter and the text fields, because it
	 * assigns orderModle and realOrderList; otherwise the PayType check below would dereference a
	 * null orderModle.
	 */
	public void inintWidget() {
		mTvVoucherPrice = (TextView) findViewById(R.id.tv_voucherPrice);
		mTvTotialNumberCases = (TextView) findViewById(R.id.tv_totial_number_cases);
		mTvReturnedSalesreport = (TextView) findViewById(R.id.tv_order_returned_sales_report);// 退货控件
		mTvReturnedSalesreport.setOnClickListener(clickListener);
		backImgBtn = (ImageView) findViewById(R.id.backImage_1);
		orderImageStatus = (ImageView) findViewById(R.id.order_status);
		getOrderSuccess = (TextView) findViewById(R.id.get_order_success);
		orderReceiving = (TextView) findViewById(R.id.order_receiving);
		orderDealDown = (TextView) findViewById(R.id.order_deal_down);

		orderName = (TextView) findViewById(R.id.order_name);
		orderAddress = (TextView) findViewById(R.id.order_address);
		orderPhone = (TextView) findViewById(R.id.order_phone);
		orderTime = (TextView) findViewById(R.id.order_time);
		orderTotalPrice = (TextView) findViewById(R.id.order_total_price);

		orderBackButton = (TextView) findViewById(R.id.order_back);// 查看物流按钮
		orderEvaluateButton = (TextView) findViewById(R.id.order_evaluate_store);

		orderBackButton.setOnClickListener(clickListener);
		// 订单状态
		orderStatus();
		/************************ 商品列表 **************************/
		orderProListView = (ListView) findViewById(R.id.order_listview);

		// The adapter reads the activity's realOrderList field directly in each call.
		orderProAdapter = new OrderDetialProListAdapter(realOrderList);

		orderProListView.setAdapter(orderProAdapter);

		// Called after setAdapter because it measures rows through the adapter; it fixes the list
		// height to fit every row, so the list itself does not need to scroll.
		fixListViewHeight(orderProListView);
		// PayType "1" gives 余额 and "0" gives 支付宝; any other value leaves type null, so the total
		// reads, for example, "总计:￥20(null)".
		String type = null;
		if ("1".equals(orderModle.getPayType())) {
			type = "余额";
		} else if ("0".equals(orderModle.getPayType())) {
			type = "支付宝";
		}
		// The "" + prefix renders a null field as the text "null" instead of failing in setText.
		orderName.setText("" + orderModle.getUserName());
		orderAddress.setText("" + orderModle.getAddress());
		orderPhone.setText("" + orderModle.getPhone());
		orderTime.setText("" + orderModle.getOrdersDate());

		orderTotalPrice.setText("总计:￥" + orderModle.getOrderTotalPrice() + "("
				+ type + ")");
		// Sums item quantities; for rows of 2 and 3 items the label reads "总计:5件", and an empty
		// list gives 0.
		Long productsquantity = (long) 0;
		for (int i = 0; i < realOrderList.size(); i++) {
			productsquantity += realOrderList.get(i).getProductsQuantity();
		}
		mTvTotialNumberCases.setText("总计:" + productsquantity + "件");
		if (orderModle.getIsVoucher().equals("Y")) {
			mTvVoucherPrice.setVisibility(View.VISIBLE);
			mTvVoucherPrice
					.setText("优惠券价格：" + orderModle.getVoucherPrice());
		}
		// The activity's own onClick handles these two views; the return and logistics views use
		// clickListener instead.
		backImgBtn.setOnClickListener(this);
		// 设置按钮监听
		orderEvaluateButton.setOnClickListener(this);
	}

	/**
	 * Reads the order from the Intent and sets the progress image, labels and action button from
	 * TypeStatus, IsPaid and ProFlag, and sets flagType to match.
	 */
	public void orderStatus() {
		orderModle = (OrdersModel) getIntent().getSerializableExtra("OrderModle");

		realOrderList = orderModle.getListProductsModel();
		if (orderModle.getTypeStatus().equals("2")) {
			orderBackButton.setText("");
			// 8 is View.GONE.
			orderBackButton.setVisibility(8);
		}
		if (orderModle.getIsPaid().equals("N")) {
			// 这里是订单支付。
			flagType = 1;
			orderEvaluateButton.setText("去支付");

			getOrderSuccess.setText("下单失败");
			// The text is set, but the next line hides the button anyway.
			orderBackButton.setText("算了");
			orderBackButton.setVisibility(View.GONE);
		}
		// 已支付状态
		else if (orderModle.getIsPaid().equals("Y")) {
			orderEvaluateButton.setVisibility(View.VISIBLE);
			orderEvaluateButton.setText("正在发货");
			orderEvaluateButton.setEnabled(false);
			orderEvaluateButton
					.setBackgroundResource(R.drawable.del_bg_1);

			mTvReturnedSalesreport.setVisibility(View.VISIBLE);
			// 等于1,代表快递员已接单，正在配送中。
			if (orderModle.getProFlag().equals("1")) {
				orderImageStatus.setImageResource(R.drawable.order_detial_status_02);
				getOrderSuccess.setTextColor(getResources().getColor(
						R.color.black));
				orderReceiving.setText("正在配送");
				orderReceiving.setTextColor(getResources().getColor(
						R.color.Red));
				orderEvaluateButton.setText(getString(R.string.sure_receipt));
				orderEvaluateButton.setEnabled(true);
				orderEvaluateButton
						.setBackgroundResource(R.drawable.pro_detial_2);
				orderBackButton.setVisibility(View.VISIBLE);
				flagType = 2;
			}
			// 等于2，快递员已配送完成，请评价
			else if (orderModle.getProFlag().equals(
					"2")) {// 已配送完成
				mTvReturnedSalesreport.setVisibility(View.GONE);
				orderImageStatus.setImageResource(R.drawable.order_detial_status_03);
				getOrderSuccess.setTextColor(getResources().getColor(
						R.color.black));
				orderReceiving.setTextColor(getResources().getColor(
						R.color.black));
				orderDealDown.setTextColor(getResources().getColor(
						R.color.black));
				orderReceiving.setText("配送完毕");
				orderDealDown.setText("已确认收货");
				orderEvaluateButton.setVisibility(View.GONE);
				orderEvaluateButton.setEnabled(true);

				orderBackButton.setVisibility(View.VISIBLE);
				// 确认收货状态
				orderEvaluateButton
						.setBackgroundResource(R.drawable.pro_detial_2);
				flagType = 3;
			}
			// 等于3，代表正在退货
			else if (orderModle.getProFlag().equals("3")) {
				outOrderShow();
			}// 等于6，代表已退货
			else if (orderModle.getProFlag().equals(
					"6")) {
				mTvReturnedSalesreport.setVisibility(View.GONE);
				orderImageStatus.setImageResource(R.drawable.order_detial_status_03);
				getOrderSuccess.setTextColor(getResources().getColor(
						R.color.black));
				orderReceiving.setTextColor(getResources().getColor(
						R.color.black));
				orderReceiving.setText("正在退单");
				orderDealDown.setText("退单完成");
				orderEvaluateButton.setText("退单成功");
				orderEvaluateButton.setEnabled(false);
				orderEvaluateButton
						.setBackgroundResource(R.drawable.pro_detial_2);
				orderBackButton.setVisibility(View.GONE);
			}
		} else {

			// IsPaid values other than "Y" and "N" only hide the action button.
			orderEvaluateButton.setVisibility(View.GONE);
		}
	};

	// 订单
	public void orderAction() {
		OrderParams ordderParams = new OrderParams();
		List<OrdersInfoList> ordInfo = new ArrayList<OrdersInfoList>();
		ordderParams.setPayType("0");// 默认设置为0
		ordderParams.setTotalPrice(orderModle.getOrderTotalPrice());
		ordderParams.setTotalWeight(orderModle.getOrderTotalWeight());
		ordderParams.setUserId(userID);

		OrdersInfoList ordeInfo = new OrdersInfoList();
		ordeInfo.setAddressId(orderModle.getOrdersAddressId());
		ordeInfo.setProList(orderModle.getListProductsModel());
		ordeInfo.setStoreId(orderModle.getStoreModel().getStoreId());
		ordeInfo.setTypeStatus(orderModle.getTypeStatus());
		ordeInfo.setRemark(orderModle.getRemarks());
		ordInfo.add(ordeInfo);
		ordderParams.setOrdersInfoList(ordInfo);
		sendOrderMenth(ordderParams);
	}

	// 发送订单参数到服务器
	public void sendOrderMenth(OrderParams orderParmas) {
		map.clear();
		initBaseProDiolog("下单中");
		String json = JSON.toJSONString(orderParmas);
		map.put("orderParams", json);
		new Thread() {
			@Override
			public void run() {
				orederResult = server.UserOrder_Dome(map);
				handler2.sendEmptyMessage(3);
			}
		}.start();
	}

	// 读取InputStream并把结果交给handler2
	public void orderReadInput(InputStream inputstream) {
		// 取得InputStream数据内容
		String jsonStr = Utils.readInput(inputstream);
		if (jsonStr.equals("0")) {
			handler2.sendEmptyMessage(2);
		} else {
			Message msg = new Message();
			msg.obj = jsonStr;
			msg.what = 4;
			handler2.sendMessage(msg);
		}
	}

	private OrdersModel orderModle;

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == orderEvaluateButton) {
			switch (flagType) {
			// In the unpaid state, the action button opens the return-reason dialog.
			case 1:// 未支付状态
				if (orderModle != null) {
					exitOrderDialoge(mContext, orderModle);
				}
				break;
			case 2:// 正在配送状态
				// ProFlag is checked again so the receipt is only confirmed while the order is
				// still marked as delivering.
				if (orderModle != null
						&& orderModle.getProFlag().equals(
								"1")) {
					DomeOrder(orderModle);
				}
				break;
			case 3:
				break;
			}
		} else if (view == backImgBtn) {
			// Removes the activity from the app's list before finishing, the same as a back-key
			// press.
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
	}

	// 确认收货方法
	public void DomeOrder(final OrdersModel order) {
		toast.showToast("确认收货中...");
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("CMD", "doneOrder");
		params.put("userId", userID);
		params.put("ordersId", order.getOrdersId());

		new Thread() {
			public void run() {
				// 解析
				resultSureOrder = server.sendServer("doneOrder", params);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = order;
				mQuitHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Renders one row per entry in realOrderList, with a name, a price, an image and a rating
	 * label.
	 */
	public class OrderDetialProListAdapter extends BaseAdapter {

		private BitmapManager bmpManager;

		public OrderDetialProListAdapter(List<OrdersProductsModel> ordersProList) {

			bmpManager = new BitmapManager(BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.du_fu_icon_1));

		}

		private LayoutInflater mInflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			return realOrderList == null ? 0 : realOrderList.size();
		}

		@Override
		public Object getItem(int position) {

			return realOrderList == null ? 0 : realOrderList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then recycled; the ViewHolder in the tag avoids repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = mInflate.inflate(
						R.layout.order_detial_list_item_mian, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			OrdersProductsModel ordersProModel = realOrderList.get(position);

			String imgUrl = ordersProModel.getProductsImage();
			holder.proName.setText(ordersProModel.getProductsName());
			holder.showProdPric.setText("￥" + ordersProModel.getProductsPrice());
			// The remote image is loaded only when the name ends with an extension from the
			// fileEndingImage array; otherwise the placeholder icon is used. Any Throwable from
			// the load is caught, so one bad image does not break the list.
			if (Utils.checkEndsWithInStringArray(imgUrl, getResources()
					.getStringArray(R.array.fileEndingImage))) {
				try {

					String urlPhoto = GlobalConstant.PHOTO_URL + "/"
							+ ordersProModel.getProductsImage();

					bmpManager.loadBitmapDeful(urlPhoto, holder.showImg,
							BitmapFactory.decodeResource(
									mContext.getResources(),
									R.drawable.du_fu_icon_1), 80, 80);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				holder.showImg.setImageResource(R.drawable.du_fu_icon_1);
			}

			// When ProFlag is "2", IsShare "N" shows an enabled "未评价" label and any other value
			// shows a disabled "已评价" one.
			if (orderModle.getProFlag().equals("2")) {// 评价标记为2
				if (ordersProModel.getIsShare().equals("N")) {
					holder.mTvPingJia.setVisibility(View.VISIBLE);
					holder.mTvPingJia.setText("未评价");
					holder.mTvPingJia.setEnabled(true);
				} else {
					holder.mTvPingJia.setVisibility(View.VISIBLE);
					holder.mTvPingJia.setText("已评价");
					holder.mTvPingJia.setEnabled(false);

				}

			}
			// The listener is rebound on every getView, and it looks up the product by position
			// when clicked; it opens SettingEvaStoreProductActivity with the product under
			// Constant.bundlerKey. A disabled label does not deliver the click.
			holder.mTvPingJia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					OrdersProductsModel ordersproductsmodel = realOrderList
							.get(position);
					Intent intent = new Intent();
					intent.setClass(mContext,
							SettingEvaStoreProductActivity.class);// 去评价
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(Constant.bundlerKey,
							ordersproductsmodel);// 商品
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	// 设置listView高
	public void fixListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		if (listAdapter == null) {
			return;
		} else {

			for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
				View listViewItem = listAdapter.getView(index, null, listView);
				listViewItem.measure(0, 0);
				totalHeight += listViewItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
					+ 40;
			listView.setLayoutParams(params);
		}

	}

	/**
	 * Created on the main thread, so handleMessage runs there: what 2 closes the progress dialog,
	 * what 3 acts on the submit result, and what 4 starts the Alipay payment.
	 */
	private Handler handler2 = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				dismissBaseProDialog();
				break;
			case 3:
				if (orederResult != null) {
					dismissBaseProDialog();
					// Code "1" means the reply body is in the stream, which is read on another
					// thread because it is network input; "0", "5", "7" and "8" show a toast, and
					// other codes do nothing.
					String ordCode = orederResult.getCODE();
					if (ordCode.equals("0")) {
						// 失败
						toast.showToast("服务器异常");
					} else if (ordCode.equals("1")) {// 取得INput
						orderrinput = orederResult.getInput();
						// 解析网数据流
						new Thread() {
							@Override
							public void run() {
								orderReadInput(orderrinput);
							}
						}.start();

					} else if (ordCode.equals("5")) {// 服务器异常
						toast.showToast("服务异常");
					}
					// 网络断开了
					else if (ordCode.equals("7")) {
						toast.showToast("网络断开了");
					} else if (ordCode.equals("8")) {
						toast.showToast("产品库存不足");
					}
				}

				break;
			case 4:
				// alipay.pay blocks until the payment ends, so it runs on its own thread and posts
				// the raw result to mHandler as what 1.
				String orderStr = (String) msg.obj;
				new Thread() {
					public void run() {

						AliPay alipay = new AliPay(OrderDetialStatusActivity.this,
								mHandler);

						// 调用pay方法，启动支付服务
						String result = alipay.pay(orderStr);

						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				}.start();
				break;
			}
		}
	};

	// 支付宝支付传递
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case 1:
			case 2:

				String results = result.getResult();

				if (results.equals("9000")) {
					Toast.makeText(OrderDetialStatusActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					QuaraNiaApp.getsInstance().removeActivity(OrderDetialStatusActivity.this);
					finish();

				} else if (results.equals("4000")) {// 系统异常
					Toast.makeText(OrderDetialStatusActivity.this, "系统异常",
							Toast.LENGTH_SHORT).show();
				} else if (results.equals("4001")) {// 订单参数错误
					Toast.makeText(OrderDetialStatusActivity.this, "订单参数错误",
							Toast.LENGTH_SHORT).show();
				} else if (results.equals("6001")) {// 用户取消支付
					Toast.makeText(OrderDetialStatusActivity.this, "用户取消支付",
							Toast.LENGTH_SHORT).show();
					finish();
				} else if (results.equals("6002")) {// 网络连接异常
					Toast.makeText(OrderDetialStatusActivity.this, "网络连接异常",
							Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Return-reason dialog built by exitOrderDialoge; mQuitHandler dismisses it once the server
	 * answers.
	 */
	private Dialog dialog = null;
	private AnalyticalResult resultOrder = null;
	private AnalyticalResult resultSureOrder = null;
	// 退货与确认收货的结果处理
	private Handler mQuitHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:// 退货
				dialog.dismiss();
				OrdersModel obj = (OrdersModel) msg.obj;
				String code1 = resultOrder.getCODE();
				if (code1.equals("0")) {
					toast.showToast(resultOrder.getDlS());
				} else if (code1.equals("3")) {
					outOrderShow();
				} else if (code1.equals("5")) {
					toast.showToast("服务异常");
				} else if (code1.equals("7")) {// 网络断开了
					toast.showToast("网络断开了...");

				}
				break;
			case 2:// 确认收货
				OrdersModel obj2 = (OrdersModel) msg.obj;
				String code = resultSureOrder.getCODE();
				if (code.equals("0")) {
					toast.showToast(resultSureOrder.getDlS());
				} else if (code.equals("1")) {
					orderEvaluateButton.setText("等待收货");
					orderEvaluateButton.setEnabled(false);
				} else if (code.equals("5")) {
					toast.showToast("服务异常");
				} else if (code.equals("7")) {// 网络断开了
					toast.showToast("网络断开了...");
				}
				break;

			}
		}
	};

	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_order_returned_sales_report:
				
				if (orderModle != null) {
					exitOrderDialoge(mContext, orderModle);
				}
				break;
			case R.id.order_back:// 查看物流
				// ProFlag "0" means not shipped yet; otherwise LogisticsActivity opens only when
				// both the express number and the company are present. A toast duration of 1 is
				// Toast.LENGTH_LONG.
				if (orderModle.getProFlag().equals("0")) {
					Toast.makeText(mContext, "亲,你得商品还未发货不能查看物流", 1).show();
				} else {
					if (null != orderModle.getExpressNo()
							&& null != orderModle.getExpressCompany()) {
						Intent intent = new Intent(mContext,
								LogisticsActivity.class);
						intent.putExtra("expressno",
								orderModle.getExpressNo());
						intent.putExtra("expresscompany",
								orderModle.getExpressCompany());
						startActivity(intent);
					}
				}
				break;
			}
		}
	};

	/**
	 * Fills map with CMD, userId and ordersId when the dialog opens; remarks is added only on
	 * confirm. A blank reason shows an error and sends nothing. The dialog cannot be cancelled, so
	 * only its two buttons close it, and confirm leaves it open until mQuitHandler dismisses it.
	 */
	private void exitOrderDialoge(Context context, final OrdersModel orderMole) {
		dialog = new Dialog(context);
		dialog.setCancelable(false);// 不可取消
		dialog.setTitle("确认退单");
		map.clear();
		map.put("CMD", "orderOut");
		map.put("userId", userID);
		map.put("ordersId", orderMole.getOrdersId());
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.dialog_xml_del, null);
		dialog.setContentView(view);
		final EditText edite = (EditText) view
				.findViewById(R.id.Editext_Del_Order);
		Button doneBtn = (Button) view.findViewById(R.id.Del_done_Btn);
		Button canvesBtn = (Button) view.findViewById(R.id.Canves_done_Btn);

		doneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = edite.getText().toString().trim();
				if (text.equals("")) {
					edite.setError("输入退单理由");
				} else {
					toast.showToast("产品退货中");
					map.put("remarks", text);
					new Thread() {
						@Override
						public void run() {
							resultOrder = server.sendServer("orderOut", map);
							// 传递
							Message msg = new Message();
							msg.what = 1;
							msg.obj = orderMole;
							mQuitHandler.sendMessage(msg);
						}
					}.start();

				}
			}
		});
		canvesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Only the first back-key event (repeat count 0) removes and finishes the activity; every key
	 * returns false, reporting it as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}

		return false;
	}

	/**
	 * Caches the four views of one list row, looked up once when the row is inflated.
	 */
	private class ViewHolder {
		TextView proName;
		TextView showProdPric;
		ImageView showImg;
		TextView mTvPingJia;

		public ViewHolder(View convertView) {
			proName = (TextView) convertView
					.findViewById(R.id.LbuyCar__List_item_Prodcut_Name);

			showProdPric = (TextView) convertView
					.findViewById(R.id.LbuyCar_show_Company_Text_);
			showImg = (ImageView) convertView
					.findViewById(R.id.LbuyCar_item_imageView1);
			mTvPingJia = (TextView) convertView.findViewById(R.id.tv_pingjia);
		}
	}

	/**
	 * Shared by ProFlag "3" in orderStatus and by return-request code "3": it shows the returning
	 * progress, disables the button, and hides the return and logistics buttons.
	 */
	private void outOrderShow() {
		orderImageStatus.setImageResource(R.drawable.order_detial_status_02);
		getOrderSuccess.setTextColor(getResources().getColor(R.color.black));
		mTvReturnedSalesreport.setVisibility(View.GONE);
		orderEvaluateButton.setText("正在退货");
		orderEvaluateButton.setEnabled(false);
		orderReceiving
				.setTextColor(getResources().getColor(R.color.black));
		orderReceiving.setText("正在退单");
		orderDealDown.setText("退单完成");
		orderBackButton.setVisibility(View.GONE);
	}
}
