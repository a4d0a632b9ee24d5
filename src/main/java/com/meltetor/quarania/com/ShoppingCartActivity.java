/*
 * Shows the logged-in user's cart as a swipe list and lets whole entries be deleted. At each
 * onStart, if the login flag is set, a background thread calls server.GET_BUY_DATA and posts the
 * response as handler message 0. A CODE of "1" starts a thread that reads the body and posts the
 * parsed cart as message 1, or message 2 for an empty cart. A delete runs message 5, then deletId,
 * then message 4, which removes the row at position once the server answers "1". The receiver
 * registered in initView removes cartObj from the list when Constant.CurOrder_Flag is broadcast.
 */
package com.meltetor.quarania.com;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.adapter.CartAdAdapter;
import com.meltetor.quarania.com.adapter.SwipeAdapter;
import com.meltetor.quarania.com.ui.ProductOvderActivity;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.widget.SwipeListView;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ShopCartObject;
import com.meltetor.quarania.service.Server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ShoppingCartActivity extends BaseActivity {

	/**
	 * 广播更新页面监听
	 */
	private class updateBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 处理订单界面状态
			if (action.equals(Constant.CurOrder_Flag)) {
				ShopCartObject dd = cartObj;
				mlistData.remove(dd);
			}
		}
	}

	/**
	 * Static, set in initView from the display width in pixels, and used by reload to size the
	 * swipe offset.
	 */
	public static int deviceWidth;
	private Context mContext;
	/**
	 * 购物车列表
	 */
	private SwipeListView mListView;
	View view;
	/**
	 * 去逛商城
	 */
	private Button mBtnShopAround;
	private RelativeLayout mRlativeLa, mRlativelaCar;
	private SharedPreferences spf;

	List<ShopCartObject> mlistData = new ArrayList<ShopCartObject>();
	/**
	 * Static and public, so another screen can set it to the entry that the CurOrder_Flag
	 * broadcast should remove.
	 */
	public static ShopCartObject cartObj = null;
	private InputStream inputsteam;// 输入stream
	ToastUtil toast = null;
	Server server = null;
	private String userID = null;
	CartAdAdapter adapter = null;
	updateBroad broad = new updateBroad();
	/**
	 * Index of the entry being deleted, set by message 5 and read by message 4 when the server
	 * answers.
	 */
	private int position = 0;
	private SwipeAdapter swipeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		mContext = this;
		setContentView(R.layout.buy_activity_main);
		initView();
	}

	private void initView() {
		// Registering here keeps the receiver live for the whole activity; onDestroy unregisters
		// the same instance.
		regUnreadMessage();
		server = Server.createInstance(mContext);
		toast = new ToastUtil(mContext);
		mListView = (SwipeListView) findViewById(R.id.slv_list);
		deviceWidth = getDeviceWidth();

		mBtnShopAround = (Button) findViewById(R.id.show_noData_text2);
		mBtnShopAround.setOnClickListener(onclicklistener);
		mRlativeLa = (RelativeLayout) findViewById(R.id.RelativeLayout_noData_text);
		mRlativelaCar = (RelativeLayout) findViewById(R.id.RelativeLayout_Data_text);
	}

	/**
	 * 获取屏幕宽度
	 */
	private int getDeviceWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	private View.OnClickListener onclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The shop-around button hands over to MainActivity's static btnHomeMain.
			MainActivity.btnHomeMain();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// The cart is fetched again at each onStart, so returning from another screen reloads it.
		initmenthodService();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
	}

	boolean isPause = false;

	@Override
	public void onResume() {
		super.onResume();
		boolean loginflag = SharedPreferencesSave.getInstance(mContext)
				.getBooleanValue(Constant.isLoginFlag, false);
		// Without the login flag only the login dialog is shown; initmenthodService also skips the
		// request in that case.
		if (!loginflag)
			ToastUtil.isLoginDialog(mContext);

		// 判断该页面是否重新获取数据
		if (isPause && (mlistData.size() < 0)) {
			handler.sendEmptyMessage(2);
			isPause = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broad);
	}

	/**
	 * 网络请求
	 */
	private void initmenthodService() {
		boolean loginflag = SharedPreferencesSave.getInstance(mContext)
				.getBooleanValue(Constant.isLoginFlag, false);
		if (loginflag) {

			// The progress dialog stays up until message 0 is handled, where dismissBaseProDialog
			// closes it.
			initBaseProDiolog("数据获取中...");
			userID = SharedPreferencesSave.getInstance(mContext)
					.getStringValue(Constant.Save_user_ID, "");

			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userId", userID);

			new Thread() {
				public void run() {
					// The network call runs off the main thread. The response travels in message
					// 0, so the handler sees this request's response.
					handler.sendMessage(handler.obtainMessage(0, server.GET_BUY_DATA(map)));
				};
			}.start();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// code is read before the switch from the response in msg.obj. Messages 0 and 4 carry
			// their own request's response; message 1 carries the parsed cart, the others nothing.
			AnalyticalResult result = msg.obj instanceof AnalyticalResult ? (AnalyticalResult) msg.obj : null;
			String code = result != null ? result.getCODE() : null;
			switch (msg.what) {
			case 0:// 消息

				dismissBaseProDialog();
				// Codes "0" and "5" both toast a service error and "7" a lost network; "1" swaps
				// the empty view for the cart view before reading the body, and any other code
				// only closes the dialog.
				if (code.equals("0")) {

					toast.showToast("服务异常");

				} else if (code.equals("1")) {

					mRlativeLa.setVisibility(View.GONE);
					mRlativelaCar.setVisibility(View.VISIBLE);
					inputsteam = result.getInput();
					// 读取数据
					if (inputsteam != null) {
						new Thread() {
							@Override
							public void run() {
								readInputStreamMentod(inputsteam);
							}
						}.start();
					}
				} else if (code.equals("5")) {
					toast.showToast("服务异常");
				} else if (code.equals("7")) {
					toast.showToast("网络断开");
				}

				break;
			case 1:
				// The cart parsed off the UI thread replaces the list here, as the new adapter is
				// set, so the list view never sees it change unnotified.
				mlistData.clear();
				List<ShopCartObject> results = (List<ShopCartObject>) msg.obj;
				for (ShopCartObject onLines : results) {
					mlistData.add(onLines);
				}
				// The adapter receives the handler and the list view; message 5 expects the tapped
				// row's index in arg1.
				adapter = new CartAdAdapter(mContext, mlistData, handler,
						mListView);
				mListView.setAdapter(adapter);

				// Swipe behaviour is configured after the adapter is set.
				reload();
				break;

			case 2:
				 
				// Message 2 empties the list and shows the no-data layout in place of the cart.
				mlistData.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				mRlativeLa.setVisibility(View.VISIBLE);
				mRlativelaCar.setVisibility(View.GONE);

				break;

			case 3:
				if (swipeAdapter.getCount() == 0) {
					mRlativeLa.setVisibility(View.VISIBLE);
					mRlativelaCar.setVisibility(View.GONE);
				}
				break;

			case 4:
				// The row at position is removed, its swipe closed and dismissed, and the adapter
				// refreshed only when CODE is "1"; the empty check below runs either way.
				if (code.equals("1")) {
					mlistData.remove(position);
					mListView.closeAnimate(position);
					mListView.dismiss(position);
					adapter.refreshAdapter(adapter, true);
				}

				if (mlistData.size() == 0) {
					mRlativeLa.setVisibility(View.VISIBLE);
					mRlativelaCar.setVisibility(View.GONE);
				}
				break;

			case 5:
				// Collects every product id of the entry at arg1, so an entry holding products A
				// and B yields [A, B], and remembers arg1 in position for message 4.
				ShopCartObject cartobject = mlistData.get(msg.arg1);
				position = msg.arg1;
				List<ProductsModel> list = cartobject.getProductsModelList();
				int size = list.size();
				List<String> del = new ArrayList<String>();
				for (int i = 0; i < size; i++) {
					del.add(list.get(i).getProductsId());
				}

				deletId(del);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 配置适配器
	 */
	private void reload() {

		mListView.setSwipeListViewListener(new TestBaseSwipeListViewListener());

		mListView.setSwipeMode(3);// 滑动模式

		mListView
				.setSwipeActionLeft(0);// 左滑动作

		// Integer arithmetic: at 1080 px wide, 1080 * 1 / 4 is 270, so the offset is 810, three
		// quarters of the width.
		mListView.setOffsetLeft(deviceWidth - deviceWidth * 1 / 4);
		mListView.setAnimationTime(0);// 设置滑动时的动画时间
		mListView.setSwipeOpenOnLongPress(false);// 设置是否打开长按操作

	}

	/**
	 * ListView的item的事件
	 * 
	 * */
	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {

		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);

			// Tapping the front view opens ProductOvderActivity with the tapped entry as the
			// orderListData extra.
			ShopCartObject parmar = mlistData.get(position);
			Intent intent = new Intent(mContext, ProductOvderActivity.class);
			intent.putExtra("orderListData", parmar);
			startActivity(intent);
		}
	}

	/**
	 * 设置购物车的参数
	 * 
	 */
	int count = 0;

	private void readInputStreamMentod(InputStream inputStream) {
		count++;
		String json = Utils.readInput(inputStream);
		// Each load replaces the cart: message 1 fills the list with these entries, and a body of
		// "0" means an empty cart and leads to message 2, which empties it.
		if (!json.equals("0")) {
			List<ShopCartObject> results = JSONTools.anyBuyData(json);
			handler.obtainMessage(1, results).sendToTarget();
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 删除单个订单
	 */
	List<String> delArr = new ArrayList<String>();

	/**
	 * map is built fresh for each request. The ids are sent under pIds as a fastjson array.
	 */
	private void deletId(final List<String> delArr) {

		// The parameter delArr shadows the field of the same name, so the field is never touched
		// here.
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userID);
		map.put("pIds", JSONArray.toJSON(delArr));
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 4;
				// The delete outcome travels in msg.obj, so the handler reads this request's
				// outcome.
				msg.obj = server.UserDelelBuyData(map);
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * 注册广播
	 */
	public void regUnreadMessage() {
		// The filter matches only Constant.CurOrder_Flag, so updateBroad receives no other action.
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.CurOrder_Flag);
		registerReceiver(broad, bFilter);
	}
}
