/*
 * Loads the user's order list from the server one page at a time and shows it in a list that
 * supports pull-to-refresh and load-more. getNationOrderData sends the request on a worker thread
 * and posts the result to mHandler. mHandler checks the status code and passes the returned stream
 * to readInput on a second worker thread. readInput parses the stream and posts message 1 (replace
 * the list), 2 (append a page) or 5 (no data) back to mHandler. pageNum, dataSize and mresultData
 * are shared across these steps.
 */
package com.meltetor.quarania.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.LocationOrderAdapter;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.widget.CreatListView;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.service.Server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全国订单 Activity
 */
public class NationWideOrderAcitvity extends BaseActivity {

	private LinearLayout locationImage;
	private TextView fragMentNameText;

	LocationOrderAdapter madpater;

	CreatListView mlistView;

	List<OrdersModel> mresultData = new ArrayList<OrdersModel>();

	OrdersModel obj = new OrdersModel();


	/**
	 * Set to 1 by a first-page load, incremented by a load-more, and decremented again when a
	 * load-more fails.
	 */
	private int pageNum = 1;// 当前页
	private int rowCount = 4;// 显示条数
	private String suerID;
	private AnalyticalResult result = null;

	private Server server = null;
	private ToastUtil toast = null;

	/**
	 * Total row count the server reports with the first page; uploadAdapter compares the loaded
	 * rows against it.
	 */
	private int dataSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loaction_order_action_main);
		QuaraNiaApp.getsInstance().addActivity(this);
		server = new Server(this);
		toast = new ToastUtil(this);
		initHead();
		initView();
	}

	public void initView() {
		mlistView = (CreatListView) findViewById(R.id.loaction_order_ListView);
		mlistView.setXListViewListener(new mlistlin());
		mlistView.setPullLoadEnable(true);

		initBaseProDiolog("初始化数据,请稍后...");
		getNationOrderData(1);
	}

	public void initHead() {
		locationImage = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		fragMentNameText = (TextView) findViewById(R.id.Navi_Context_Text);
		fragMentNameText.setText("全国订单");
		locationImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == locationImage) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
	}

	/**
	 * A flag of 1 loads the first page and a flag of 2 loads the next page; any other value leaves
	 * pageNum unchanged. The flag travels in msg.arg1 so the handler and readInput know which kind
	 * of load produced the data.
	 */
	public void getNationOrderData(int flag) {
		suerID = SharedPreferencesSave.getInstance(this).getStringValue(
				Constant.Save_user_ID, "");

		if (flag == 1) {
			pageNum = 1;
		}
		if (flag == 2) {
			pageNum++;
		}
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", suerID);
		map.put("page", pageNum);
		map.put("rows", rowCount);
		map.put("typeStatus", "0");

		new Thread() {
			public void run() {
				// The network call runs off the main thread, and its result is posted to mHandler
				// so the list and toasts are updated on the handler's thread.
				AnalyticalResult res = server.Order_List(map);;
				Message msg = new Message();
				msg.what = 0;
				msg.obj = res;
				msg.arg1 = flag;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				result = (AnalyticalResult) msg.obj;
				if (result != null) {
					String code = result.getCODE();
					// Any code other than "1" undoes the page increment of a load-more. For
					// example, if page 3 fails, pageNum goes back to 2, so the next pull asks for
					// page 3 again.
					if (!code.equals("1")) {
						if (msg.arg1 == 2) {
							pageNum--;
						}
						mlistView.stopRefresh();
						mlistView.stopLoadMore();
					}
					if (code.equals("0")) {
						toast.showToast("调用数据失败");
						dismissBaseProDialog();
					} else if (code.equals("1")) {
						final InputStream inputsteam = result.getInput();
						final int flag = msg.arg1;
						// dataSize is taken only from first-page responses; later pages keep that
						// total.
						if (flag == 1) {
							String count = result.getDATANUM();
							if (count != null) {
								dataSize = Integer.valueOf(result.getDATANUM());
							}
						}
						// Reading and parsing the stream happens on another worker thread, and the
						// parsed rows come back as message 1 or 2.
						new Thread() {
							public void run() {
								readInput(inputsteam, flag);
							};
						}.start();
					} else if (code.equals("5")) {
						toast.showToast("服务调用失败");
						dismissBaseProDialog();
					} else if (code.equals("7")) {
						dismissBaseProDialog();
						toast.showToast("与服务器断开,请检查网络");
					} else {
						dismissBaseProDialog();
						toast.showToast("未知错误");
					}
				}
				break;
			case 1:// 下拉刷新
				if (mresultData != null || mresultData.size() > 0) {
					madpater = new LocationOrderAdapter(
							NationWideOrderAcitvity.this, mresultData);
					mlistView.setAdapter(madpater);
					uploadAdapter();
					dismissBaseProDialog();
				}
				break;
			case 2: // 上拉加载更多
				List<OrdersModel> qeruty = (List<OrdersModel>) msg.obj;
				for (int i = 0; i < qeruty.size(); i++) {
					mresultData.add(qeruty.get(i));
				}
				// madpater comes from an earlier message 1, since onLoadMore sends flag 2 only
				// when an adapter exists.
				madpater.notifyDataSetChanged();
				uploadAdapter();
				break;
			case 5:
				toast.showToast("暂无订单信息!");
				mlistView.setPullLoadEnable(false);
				// An empty first-page load clears the rows already shown; an empty load-more keeps
				// them.
				if (msg.arg1 == 1 && madpater != null) {
					mresultData.clear();
					madpater.notifyDataSetChanged();
				}
				mlistView.stopRefresh();
				mlistView.stopLoadMore();
				break;
			}
		}
	};

	class mlistlin implements CreatListView.ListViewListener {

		@Override
		public void onRefresh() {
			getNationOrderData(1);
		}

		@Override
		public void onLoadMore() {
			// With no adapter yet, nothing has been loaded, so load-more falls back to a
			// first-page load.
			getNationOrderData(madpater == null ? 1 : 2);
		}

	}

	public void uploadAdapter() {
		if (madpater != null) {
			// Example: dataSize 10 with 4 rows per page gives 4, 8 and then 10 rows loaded; at 10
			// the count matches and load-more is switched off.
			if (madpater.getCount() == dataSize) {
				mlistView.setPullLoadEnable(false);
			} else {
				mlistView.setPullLoadEnable(true);
			}
			mlistView.stopRefresh();
			mlistView.stopLoadMore();
		}
	}

	public void readInput(InputStream inputstream, int flag) {
		String jsonStr = Utils.readInput(inputstream);
		// A body of "0" means there are no orders; message 5 carries the flag in arg1 so the
		// handler can decide whether to clear the list.
		if ("0".equals(jsonStr)) {
			mHandler.obtainMessage(5, flag, 0).sendToTarget();
			dismissBaseProDialog();
			return;
		}
		if (flag == 1) {
			mresultData = JSONTools.anyOrderResult(jsonStr);
			mHandler.sendEmptyMessage(1);
		} else if (flag == 2) {
			List<OrdersModel> qeruty = JSONTools.anyOrderResult(jsonStr);
			mHandler.obtainMessage(2, qeruty).sendToTarget();
		}
	}
}
