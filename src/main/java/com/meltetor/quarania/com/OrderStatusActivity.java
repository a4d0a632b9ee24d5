/*
 * Shows the details of one order passed in through the "OrderModle" intent extra: its header
 * fields, money totals, payment label, and a product list that is stretched to full height. The
 * order's status number (proFlag) decides the button labels and which buttons show, and the click
 * handler uses the same number to confirm receipt, open a return screen or open logistics.
 * Confirming receipt sends a request on a worker thread. The reply is stored in a field and a
 * message is posted to a Handler, which reads that field on the UI thread. initData must run
 * before initView, because setView reads orderModle and realOrderList.
 */
package com.meltetor.quarania.com;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.ui.LogisticsActivity;
import com.meltetor.quarania.com.ui.SettingEvaStoreProductActivity;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.parame.OrdersProductsModel;
import com.meltetor.quarania.service.Server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 订单详情 */
public class OrderStatusActivity extends BaseActivity {
	private TextView mTvTitle,mTvEnsure, mTvCancel,mTvLogistics;
	private LinearLayout mLlBack;
	private Context mContext;
	private ListView mLvList;
	private OrdersModel orderModle;
	/**
	 * Replaced in initData with the order's own product list; the adapter reads this field
	 * directly.
	 */
	private List<OrdersProductsModel> realOrderList = new ArrayList<OrdersProductsModel>();
	private OrderDetialProListAdapter orderProAdapter;
	private TextView mTvOrderName, mTvOrderTime, mTvOrderNumber,
			mTvOrderStatus, mTvOrderAlipay, mTvOrderInfo, mTvOrderPhone,
			mTvorderDiscounCoupon, mTvOrderTotalMoney,mTvOrderDisbursements,mTvStorename;
	private RelativeLayout mRelaDiscounCoupon;// 金额优惠券
	private InputStream orderrinput;
	private String userID = null;
	/**
	 * Each click parses proFlag as an integer first, even for the back button, so proFlag must
	 * hold a numeric string.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int status = Integer.valueOf(orderModle.getProFlag());
			switch (v.getId()) {
			case R.id.nav_linear_back_XML:
				finish();
				break;
			case R.id.tv_ensure:
				// Status 1 means the order is being delivered; hiding the return button first
				// stops a return being started while the receipt request is in flight.
				if (status == 1) {
					mTvCancel.setVisibility(View.GONE);
					OrderStatusActivity.this.ensureOrder(orderModle);
				} else if (status == 2) {
					mTvEnsure.setText("收货完成");
				}else if(status == 6){
					toast.showToast("亲，退货已经完成!");
				}
				break;
			case R.id.tv_cancel:
				//退换商品
				int stuts = Integer.valueOf(orderModle.getProFlag());
				Intent intent = new Intent(OrderStatusActivity.this.mContext,
						RetreatEvaluationProductActivity.class);
				intent.putExtra("ordersid", orderModle.getOrdersId());
				intent.putExtra("stuts", stuts+"");
				OrderStatusActivity.this.startActivity(intent);
				break;
			case R.id.tv_logistics:
				//查看物流
				if(orderModle.getProFlag().equals("0")){
					Toast.makeText(OrderStatusActivity.this.mContext, "亲,你得商品还未发货不能查看物流", Toast.LENGTH_LONG).show();
				}else if(orderModle.getExpressNo()!=null&&orderModle.getExpressCompany()!=null){
					Intent intent2 = new Intent(OrderStatusActivity.this.mContext, LogisticsActivity.class);
					intent2.putExtra("expressno", orderModle.getExpressNo());
					intent2.putExtra("expresscompany", orderModle.getExpressCompany());
					OrderStatusActivity.this.startActivity(intent2);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detial_status);
		mContext = this;
		initData();
		initView();
	}

	private void initData() {
		userID = SharedPreferencesSave.getInstance(this).getStringValue(
				Constant.Save_user_ID, "");
		// The whole order arrives serialized from the calling screen; there is no network fetch
		// here.
		orderModle = (OrdersModel) this.getIntent().getSerializableExtra(
				"OrderModle");
		realOrderList = orderModle.getListProductsModel();
		toast = new ToastUtil(mContext);
		server = new Server(mContext);
	}

	private void initView() {
		mTvEnsure = (TextView) findViewById(R.id.tv_ensure);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mTvLogistics = (TextView) findViewById(R.id.tv_logistics);
		mLlBack = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		mLlBack.setOnClickListener(clickListener);
		mTvCancel.setOnClickListener(clickListener);
		mTvEnsure.setOnClickListener(clickListener);
		mTvLogistics.setOnClickListener(clickListener);
		//商铺名字
		mTvStorename = (TextView) findViewById(R.id.tv_storename);
		mLvList = (ListView) findViewById(R.id.lv_order_list);
		mTvTitle = (TextView) findViewById(R.id.Navi_Context_Text);
		mTvOrderName = (TextView) findViewById(R.id.tv_order_name);
		mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
		mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
		mTvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
		mTvOrderAlipay = (TextView) findViewById(R.id.tv_order_alipay);
		mTvOrderInfo = (TextView) findViewById(R.id.tv_order_info);
		mTvOrderPhone = (TextView) findViewById(R.id.tv_order_phone);
		mTvOrderTotalMoney = (TextView) findViewById(R.id.tv_order_total_price);
		mTvorderDiscounCoupon = (TextView) findViewById(R.id.tv_order_discount_coupon);
		mRelaDiscounCoupon = (RelativeLayout) findViewById(R.id.rel_discount_coupon);
		mTvOrderDisbursements = (TextView) findViewById(R.id.tv_order_disbursements);
		// Runs after every view is found, since setView writes into them.
		setView();

	}

	private void setView() {
		orderProAdapter = new OrderDetialProListAdapter(realOrderList);
		mLvList.setAdapter(orderProAdapter);
		// The list must be sized after its adapter is set, or fixListViewHeight returns without
		// doing anything.
		fixListViewHeight(mLvList);
		mTvTitle.setText(getString(R.string.affirm_order));
		//订单基本信息
		mTvOrderNumber.setText(orderModle.getOrdersId());
		mTvOrderName.setText(orderModle.getUserName());
		mTvOrderTime.setText(orderModle.getOrdersDate());
		mTvOrderInfo.setText(orderModle.getAddress());
		mTvOrderPhone.setText(orderModle.getPhone());
		mTvStorename.setText(orderModle.getStoreModel()!=null?orderModle.getStoreModel().getStoreName():"");
		//金额相关
		mTvOrderTotalMoney.setText(("￥" + orderModle.getOrderTotalPrice()));
		mTvorderDiscounCoupon.setText(("-￥" + orderModle.getVoucherPrice()));
		// Amount paid is total minus voucher: a total of 100 with a voucher of 10 shows "￥"
		// followed by 90.
		mTvOrderDisbursements.setText( ("￥" + (orderModle.getOrderTotalPrice()-orderModle.getVoucherPrice())));
		// 支付方式
		String s = Constant.arrayFruit[Integer.valueOf(orderModle.getPayType())];
		mTvOrderAlipay.setText(s);
		// Status buttons are set up only for paid orders; unpaid ones keep the texts and
		// visibility from the layout.
		if(orderModle.getIsPaid().equals("Y")){
			mTvCancel.setVisibility(View.VISIBLE);
			orderStatus();
		}
	}

	/**
	 * Maps proFlag to a status label and button state: 0 shipping, 1 delivering (confirm receipt),
	 * 2 delivered, 3 return in progress, 6 return finished. Any other value keeps the "shipping"
	 * label set before the switch.
	 */
	private void orderStatus() {
		int status = Integer.valueOf(orderModle.getProFlag());
		String statusName = "正在发货";
		mTvEnsure.setText(statusName);
		switch (status) {
		case 0:
			break;
		case 1:
			statusName = "正在配送";
			mTvEnsure.setText("确认收货");
			mTvCancel.setVisibility(View.GONE);
			break;
		case 2:
			statusName = "配送完毕";
			mTvEnsure.setText("收货完成");
			mTvCancel.setVisibility(View.VISIBLE);
			break;
		case 3:
			statusName = "正在退货";
			mTvCancel.setVisibility(View.GONE);
			mTvEnsure.setText(statusName);
			break;
		case 6:
			statusName = "退单完成";
			mTvCancel.setVisibility(View.GONE);
			mTvEnsure.setText(statusName);
			break;
		}
		mTvOrderStatus.setText(statusName);
	}

	/**
	 * Fills one row per ordered product, reusing row views through a ViewHolder. The constructor
	 * argument is ignored, and every method reads the activity's realOrderList.
	 */
	public class OrderDetialProListAdapter extends BaseAdapter {
		// 获取系统服务
		private LayoutInflater mInflat = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/**
		 * Starts with a placeholder bitmap, shown until a product image loads.
		 */
		private BitmapManager bmpManager = new BitmapManager(
				BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.du_fu_icon_1));
		public OrderDetialProListAdapter(
				List<OrdersProductsModel> realOrderList2) {
		}

		@Override
		public int getCount() {
			return (realOrderList == null ? 0 : realOrderList.size());
		}

		@Override
		public Object getItem(int position) {
			return (realOrderList == null ? 0 : realOrderList.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflat.inflate(
						R.layout.order_detial_list_item_mian, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OrdersProductsModel ordersProModel = realOrderList.get(position);

			int widht = 80;
			int height = 80;

			String imgUrl = ordersProModel.getProductsImage();
			holder.proName.setText(ordersProModel.getProductsName());
			holder.showProdPric.setText("￥"+ordersProModel.getProductsPrice());
			holder.mTvNumber.setText("x"+ordersProModel.getProductsQuantity());
			// A remote load is tried only when the image name ends with one of the extensions in
			// R.array.fileEndingImage; any other name gets the placeholder straight away.
			if (Utils.checkEndsWithInStringArray(imgUrl, mContext
					.getResources().getStringArray(R.array.fileEndingImage))) {
				try {
					String urlPhoto = GlobalConstant.PHOTO_URL + "/"
							+ ordersProModel.getProductsImage();
					// Builds the URL as PHOTO_URL plus "/" plus the file name and requests an 80
					// by 80 image; any error is caught and printed, so the row still shows.
					bmpManager.loadBitmapDeful(urlPhoto, holder.showImg,
							BitmapFactory.decodeResource(
									mContext.getResources(),
									R.drawable.du_fu_icon_1), widht,
							height);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				holder.showImg.setImageResource(
						R.drawable.du_fu_icon_1);

			}
			
			// The review button is changed only for delivered orders (proFlag "2"): products not
			// yet shared ("N") get an enabled "not reviewed" button, and shared ones get a
			// disabled "reviewed" one.
			if (orderModle.getProFlag().equals("2")) {
				if (ordersProModel.getIsShare().equals("N")) {
					holder.mTvPingJia.setVisibility(View.VISIBLE);// 评价框
					holder.mTvPingJia.setText("未评价");
					holder.mTvPingJia.setEnabled(true);
				} else {
					holder.mTvPingJia.setVisibility(View.VISIBLE);// 评价框
					holder.mTvPingJia.setText("已评价");
					holder.mTvPingJia.setEnabled(false);
				}
			}
			// Set on every bind so a recycled row opens the product at its current position; a
			// disabled button does not fire this click.
			holder.mTvPingJia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OrdersProductsModel ordersproductsmodel = realOrderList
							.get(position);
					Intent intent = new Intent();
					intent.setClass(mContext, SettingEvaStoreProductActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(Constant.bundlerKey, ordersproductsmodel);
					intent.putExtras(mBundle);
					OrderStatusActivity.this.startActivity(intent);
				}
			});
			return convertView;
		}
		private class ViewHolder {
			TextView proName;// 产品名
			TextView showProdPric;// 产品价格
			ImageView showImg;// 产品图像
			TextView mTvPingJia,mTvNumber;// 评价框、数量

			public ViewHolder(View convertView) {
				proName = (TextView) convertView
						.findViewById(R.id.LbuyCar__List_item_Prodcut_Name);
				showProdPric = (TextView) convertView
						.findViewById(R.id.LbuyCar_show_Company_Text_);
				showImg = (ImageView) convertView
						.findViewById(R.id.LbuyCar_item_imageView1);
				mTvPingJia = (TextView) convertView.findViewById(R.id.tv_pingjia);
				mTvNumber = (TextView) convertView.findViewById(R.id.tv_number_cases);
			}
		}
	}
	/**
	 * Fills the shared request map, sends doneOrder off the UI thread, and hands the result to the
	 * handler as message 1. The result is passed through orederResult, not the message, so the
	 * handler must only run after that field is written.
	 */
	public void ensureOrder(final OrdersModel order) {
		toast.showToast("确认收货中...");
		// The map is shared with the return request, so it is cleared to drop keys such as remarks
		// left from an earlier call.
		map.clear();
		map.put("CMD", "doneOrder");
		map.put("userId", userID);
		map.put("ordersId", order.getOrdersId());
		new Thread() {
			@Override
			public void run() {
				orederResult = server.sendServer("doneOrder", map);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = order;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Sets the ListView to the sum of its rows' heights so it does not scroll on its own. For
	 * example, three rows of 100 px with a 2 px divider give 300 + 4 + 40 = 344.
	 */
	public void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Each row is built fresh and measured unconstrained (0, 0), so the rows' real widths
			// do not affect the heights.
			View listViewItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listViewItem.measure(0, 0);

			// 计算所有子项的高度和
			totalHeight += listViewItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+40;
		listView.setLayoutParams(params);
	}

	// 确认收货结果
	private AnalyticalResult orederResult = null;
	private Server server = null;
	/**
	 * Created on the UI thread, so the messages posted by the worker threads are handled there and
	 * can touch views.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A CODE of "1" means success: it returns to MainActivity and closes this screen.
				// Any other code shows the server's message.
				if (orederResult.getCODE().equals("1")) {
					mTvEnsure.setText("等待收货");
					mTvEnsure.setEnabled(false);
					Intent intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					toast.showToast(orederResult.getDlS());
				}
				break;
			// Message 2 follows the orderOut request; it always shows a contact-support toast and
			// returns to MainActivity, without reading resultOrder.
			case 2:
				toast.showToast("订单已发货，请联系客服退单");
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	};
	/**
	 * One map is reused for every request, and each caller clears and refills it before sending.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	// 退单对话框
	private Dialog dialog = null;
	private AnalyticalResult resultOrder = null;
	private AnalyticalResult resultSureOrder = null;

	// 提交退货订单
	private void exitOrderDialoge(Context context, final OrdersModel orderMole) {
		dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.setTitle("确认退单");
		map.clear();
		map.put("CMD", "orderOut");
		map.put("userId", userID);
		map.put("ordersId", orderMole.getOrdersId());
		View view = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.dialog_xml_del, null);
		dialog.setContentView(view);
		final EditText edite = (EditText) view
				.findViewById(R.id.Editext_Del_Order);
		Button doneBtn = (Button) view.findViewById(R.id.Del_done_Btn);
		Button canvesBtn = (Button) view.findViewById(R.id.Canves_done_Btn);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = edite.getText().toString().trim();
				// A blank reason marks the field with an error and sends nothing.
				if (text.equals("")) {
					edite.setError("输入退单理由");
				} else {
					toast.showToast("产品退货中");
					map.put("remarks", text);
					new Thread() {
						@Override
						public void run() {
							resultOrder = server.sendServer("orderOut", map);
							Message msg = new Message();
							msg.what = 2;
							msg.obj = orderMole;
							handler.sendMessage(msg);
						}
					}.start();
				}
			}
		});
		canvesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a slide-down animation; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

}
