/*
 * Shows each order of the signed-in user as a swipeable page holding its order number and a QR
 * code of that number, drawn on the device. One worker thread pages through the order list for
 * types 1, 0 and 2 in turn and gathers every order before posting a single message. The handler
 * then builds one dot per order, links page changes to the dots and sets the adapter. An error on
 * any page stops the whole load, and only that CODE is reported.
 */
package com.meltetor.quarania.com.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.service.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/************************************************
 *订单二维码:登录用户的订单,每页一个订单号及其二维码
 ************************************************/
public class OrderQcodeListView extends BaseActivity {

	private LinearLayout brakXML;
	private ViewPager qcodePager;
	private ViewGroup pointGroup;//圆点的容器
	private ImageView[] tips;
	/**
	 * Replaced by the list from message 1; the adapter and the dot count both read it by position.
	 */
	private List<OrdersModel> mresultData = new ArrayList<OrdersModel>();
	/**
	 * 每次请求10个订单
	 */
	private int rowCount = 10;
	private Server server = null;
	private ToastUtil toast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_qcode_list);
		QuaraNiaApp.getsInstance().addActivity(this);
		server = Server.createInstance(this);
		toast = new ToastUtil(this);
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		brakXML.setOnClickListener(this);
		((TextView) findViewById(R.id.Navi_Context_Text)).setText("订单二维码");
		qcodePager = (ViewPager) findViewById(R.id.Qcode_ViewPage_show);
		pointGroup = (ViewGroup) findViewById(R.id.Qcode_pageViw_viewGroup);
		// Dismissed by mHandler for both the error and the data message.
		initBaseProDiolog("初始化数据,请稍后...");
		getOrderData();
	}

	@Override
	public void onClick(View v) {
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
	}

	/**
	 * 订单列表的接口按类型(1同城、0全国、2即时)逐页取全部订单;出错时把CODE交给主线程
	 */
	private void getOrderData() {
		// Read on the main thread and captured as final for the worker; an empty id is still sent.
		final String suerID = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_ID, "");
		new Thread() {
			public void run() {
				List<OrdersModel> orders = new ArrayList<OrdersModel>();
				// Types are fetched in this fixed order, so pages come out grouped by type: all of
				// type 1, then 0, then 2.
				for (String type : new String[] { "1", "0", "2" }) {
					// Open-ended loop that ends only by break on a short page or return on an
					// error. Example: 23 orders of one type give pages of 10, 10 and 3, and the
					// third ends it after three requests. Exactly 20 orders need a third request
					// whose empty reply ends it.
					for (int page = 1;; page++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("userId", suerID);
						map.put("page", page);
						map.put("rows", rowCount);
						map.put("typeStatus", type);
						AnalyticalResult result = server.Order_List(map);
						// Any code other than "1", on any page or type, discards the orders
						// already gathered and sends message 0 carrying that code.
						if (!"1".equals(result.getCODE())) {
							mHandler.obtainMessage(0, result.getCODE()).sendToTarget();
							return;
						}
						String jsonStr = Utils.readInput(result.getInput());
						// A body of "0" is taken as a page with no rows, which is shorter than
						// rowCount and so ends paging for this type.
						List<OrdersModel> rows = "0".equals(jsonStr) ? new ArrayList<OrdersModel>() : JSONTools.anyOrderResult(jsonStr);
						orders.addAll(rows);
						if (rows.size() < rowCount) {
							break;
						}
					}
				}
				// Posted only after all three types have finished paging.
				mHandler.obtainMessage(1, orders).sendToTarget();
			};
		}.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissBaseProDialog();
			switch (msg.what) {
			case 0:
				// msg.obj is the CODE string; calling equals on the literal also handles a null
				// code.
				if ("0".equals(msg.obj)) {
					toast.showToast("调用数据失败");
				} else if ("5".equals(msg.obj)) {
					toast.showToast("服务调用失败");
				} else if ("7".equals(msg.obj)) {
					toast.showToast("与服务器断开,请检查网络");
				} else {
					toast.showToast("未知错误");
				}
				break;
			case 1:
				// Only message 1 carries a list, so this cast matches what the worker sent.
				mresultData = (List<OrdersModel>) msg.obj;
				if (mresultData.isEmpty()) {
					toast.showToast("暂无订单信息!");
					break;
				}
				// 每个订单一个圆点,第一个为选中
				tips = new ImageView[mresultData.size()];
				for (int i = 0; i < tips.length; i++) {
					tips[i] = new ImageView(OrderQcodeListView.this);
					pointGroup.addView(tips[i]);
				}
				// Marks dot 0 by hand, because the listener below fires only on later page changes
				// and not for the first page.
				setImageBackground(0);
				qcodePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						setImageBackground(position);
					}
				});
				qcodePager.setAdapter(new QcodeAdapter());
				break;
			}
		}
	};

	/**
	 * 设置选中的圆点的背景
	 */
	private void setImageBackground(int selectItems) {
		// Highlights one dot and resets the rest; an index outside the range leaves every dot
		// unselected.
		for (int i = 0; i < tips.length; i++) {
			tips[i].setBackgroundResource(i == selectItems ? R.drawable.app_button_red_checked : R.drawable.app_button_white_normal);
		}
	}

	/**
	 * 在本机把文字画成size*size的二维码
	 */
	private static Bitmap createQcode(String text, int size) throws WriterException {
		// The matrix is size by size; get(x, y) is true for a dark module.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Row-major index: pixel (x, y) goes to y*size+x, so with size 300 the point (2,
				// 1) lands at 302.
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}

	class QcodeAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mresultData.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(R.layout.order_qcode_item, container, false);
			String ordersId = mresultData.get(position).getOrdersId();
			((TextView) view.findViewById(R.id.show_tewetewtwe)).setText("订单号:" + ordersId);
			try {
				((ImageView) view.findViewById(R.id.image_create_show)).setImageBitmap(
						createQcode(ordersId, getResources().getDisplayMetrics().widthPixels * 3 / 5));
			} catch (WriterException e) {
				e.printStackTrace();
			}
			// The view was inflated with attachToRoot false, so it must be added to the container
			// here.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return view == object;
		}
	}
}
