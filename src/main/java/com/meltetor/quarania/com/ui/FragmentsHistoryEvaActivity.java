/*
 * Shows a paged list of orders fetched with status "3", each expanded into its products, and keeps
 * that list current through broadcasts. A request calls Server.sendServer on a new thread and
 * posts the result to the handler as what 0. A success code then starts a second thread that reads
 * and URL-decodes the reply and posts what 1 (orders), 4 (no data) or 5 (read error). The request
 * kind rides in arg1 through both threads: 1 first load, 2 next page from the footer, 3 reload
 * after a broadcast.
 */
package com.meltetor.quarania.com.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.HistoryEvaExpandableAdapter;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.parame.OrdersProductsModel;
import com.meltetor.quarania.service.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentsHistoryEvaActivity extends baseFragment {

	private Activity activity;
	private View loadMoreView;
	private TextView moreText;
	private LinearLayout moreXMl;
	private ProgressBar showProd;
	View view = null;
	LayoutInflater inflater = null;
	private Server server = null;
	private ToastUtil toast = null;
	InputStream inputStream = null;
	private String suerID = "";
	/**
	 * pageNum is the 1-based page requested and rowCount the page size. dataSize holds the
	 * server's total record count, which decides when the footer stops offering more pages.
	 */
	private int pageNum = 1;
	private int rowCount = 4;
	private int dataSize = 0;
	private int Flag = 1;
	/**
	 * Group and child positions of the evaluated product, used when History_DATA_ACTION_3_2
	 * arrives to remove that product from currOrderResult.
	 */
	public static int guropIndex = 0;
	public static int ChildIndex = 0;
	/**
	 * One receiver instance is registered for both actions, so onReceive tells them apart by
	 * action string.
	 */
	updateBroad broad = new updateBroad();
	// 评论后变化的订单
	List<OrdersModel> currOrderResult = new ArrayList<OrdersModel>();
	AnalyticalResult currResult;
	/**
	 * Reused for every request; getCurrOrderData clears it and copies it before handing it to a
	 * thread.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	private ExpandableListView expandListview = null;
	private HistoryEvaExpandableAdapter expanAdapter = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.set_buy_records_viewpager_tab2, null);
		init();
		return view;
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		// Both registrations use the same receiver object, and a single unregisterReceiver in
		// onDestroy removes all of its filters.
		regUnreadMessage();
		regUnreadMessage1();
		QuaraNiaApp.getsInstance().addActivity(activity);
		// 获取用户ID
		suerID = SharedPreferencesSave.getInstance(activity).getStringValue(
				Constant.Save_user_ID, "");
		// 初始化服务器类
		server = new Server(activity);
		// 快速提示
		toast = new ToastUtil(activity);
		expandListview = (ExpandableListView) view
				.findViewById(R.id.Hiostory_Expandble_Listview_note);

		// 获得ListView的脚布局
		loadMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.listview_foote_1, null);
		moreXMl = (LinearLayout) loadMoreView
				.findViewById(R.id.linear_listview_footes_more_xml);
		moreText = (TextView) loadMoreView
				.findViewById(R.id.listview_footer_hint_textview);
		showProd = (ProgressBar) loadMoreView
				.findViewById(R.id.listview_footer_progressbar);
		expandListview.addFooterView(loadMoreView);

		// Starts from page 1 each time the view is created, before the first load (flag 1).
		pageNum = 1;

		getCurrOrderData(1, pageNum, rowCount);

		// 脚布局监听事件
		moreXMl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shows the loading state and advances the page before requesting it; restoreMore
				// rolls pageNum back if that request fails.
				moreLinearStatus(1);
				pageNum++;
				getCurrOrderData(2, pageNum, rowCount);
			}
		});
	}

	public void getCurrOrderData(int flag, int pageNum, int rowCount) {
		// Only a first load empties the list here. A reload (flag 3) keeps the old orders on
		// screen until its reply arrives, and the handler clears them then.
		if (flag == 1) {
			currOrderResult.clear();
		}
		initBaseProDiolog("获取数据中...");
		map.clear();
		map.put("CMD", "orderStatus");
		map.put("status", "3");
		map.put("userId", suerID);
		map.put("pageNum", pageNum);
		map.put("rowCount", rowCount);
		// The copy fixes this request's parameters for the thread even if a later call clears and
		// refills map first.
		final HashMap<String, Object> params = new HashMap<String, Object>(map);
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.obj = server.sendServer("orderStatus",
						params);
				msg.what = 0;
				msg.arg1 = flag;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen was left finds no activity; it is dropped.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case 0:
				currResult = (AnalyticalResult) msg.obj;
				if (currResult != null) {
					final String code = currResult.getCODE();
					// "1" is the only success code and hands over a stream to read. Every other
					// code toasts, dismisses the dialog, rolls back a failed page load and sends
					// the broadcast.
					if (code.equals("0")) {
						toast.showToast("调用数据失败");
						dismissBaseProDialog();
						restoreMore(msg.arg1);
						sendBor();
					} else if (code.equals("1")) {
						inputStream = currResult.getInput();
						// Kept in a field and copied for the reader thread below rather than read
						// from msg, which is recycled after this call returns.
						Flag = msg.arg1;
						if (Flag == 1 || Flag == 3) {
							// The total is taken only on a first load or reload, so a next-page
							// request keeps the earlier total.
							String count = currResult.getDATANUM();
							if (count != null) {
								dataSize = Integer.valueOf(currResult
										.getDATANUM());
							}
						}
						final InputStream readStream = inputStream;
						final int readFlag = Flag;
						// 启动线程
						new Thread() {
							public void run() {
								readInput(readStream, readFlag);
							}
						}.start();
					} else if (code.equals("5")) {
						toast.showToast("服务调用失败");
						dismissBaseProDialog();
						restoreMore(msg.arg1);
						sendBor();
					} else if (code.equals("7")) {
						dismissBaseProDialog();
						toast.showToast("与服务器断开,请检查网络");
						restoreMore(msg.arg1);
						sendBor();
					} else {
						dismissBaseProDialog();
						toast.showToast("未知错误");
						restoreMore(msg.arg1);
						sendBor();
					}
				}
				break;
			case 1:
				dismissBaseProDialog();
				final int status = msg.arg1;
				List<OrdersModel> orderResult = (List<OrdersModel>) msg.obj;

				// 先清除原有订单对象数据
				if (status == 3) {
					currOrderResult.clear();
				}
				sendBor();
				// 每次查询的数据内容保存至当前订单对象模型集合中
				for (int i = 0; i < orderResult.size(); i++) {
					currOrderResult.add(orderResult.get(i));
				}

				if (currOrderResult != null || currOrderResult.size() > 0) {
					// 当为第一次获取数据或刷新时候初始化适配数据，否则适配器进行数据改变
					if (status == 1 || status == 3 || expanAdapter == null) {
						// 初始化订单模型展示数据适配器
						expanAdapter = new HistoryEvaExpandableAdapter(
								getActivity(), currOrderResult);
						expandListview.setAdapter(expanAdapter);
					} else if (status == 2) {
						expanAdapter.notifyDataSetChanged();
					}
					updataAdapter();
				}

				// 当前适配器中对象的个数达到总记录数时候禁用更多按钮
				if (expanAdapter.getGroupCount() == dataSize) {
					moreLinearStatus(2);
				} else {
					moreLinearStatus(3);
				}
				break;
			case 4:
				toast.showToast("没有数据");
				dismissBaseProDialog();
				// An empty reload must still empty the visible list; for other kinds the current
				// list stays as it is.
				if (msg.arg1 == 3) {
					currOrderResult.clear();
					if (expanAdapter != null) {
						expanAdapter.notifyDataSetChanged();
					}
				}
				restoreMore(msg.arg1);
				sendBor();
				break;
			case 5:
				toast.showToast("调用数据失败");
				dismissBaseProDialog();
				restoreMore(msg.arg1);
				sendBor();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only a failed next-page request is undone. If page 3 fails, pageNum returns to 2, so the
	 * next footer click asks for page 3 again.
	 */
	private void restoreMore(int flag) {
		if (flag == 2) {
			pageNum--;
			moreLinearStatus(3);
		}
	}

	public void readInput(InputStream inputstream, int flag) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(inputstream));
		String temp = null;
		try {
			// Lines are joined without separators, so the reply is treated as one continuous
			// URL-encoded string.
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
			}
			inputstream.close();
			// 解码
			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
			// A decoded body of exactly "0" means the server found no records. Any other body is
			// parsed as an order list.
			if (jsonStr.equals("0")) {
				// 无数据
				handler.obtainMessage(4, flag, 0).sendToTarget();
			} else {
				Message msg = new Message();
				List<OrdersModel> mole = JSONTools.anyOrderResult(jsonStr);
				msg.obj = mole;
				msg.what = 1;
				msg.arg1 = flag;
				handler.sendMessage(msg);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure is reported to the handler as what 5 with the same request kind, so a
			// failed page load is rolled back too.
			handler.obtainMessage(5, flag, 0).sendToTarget();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registrations made in init.
		getActivity().unregisterReceiver(broad);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 注册评论广播 重新获取数据
	 */
	public void regUnreadMessage() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.History_DATA_ACTION_3);
		getActivity().registerReceiver(broad, bFilter);
	}

	/**
	 * 注册商品评价广播 更新界面
	 */
	public void regUnreadMessage1() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.History_DATA_ACTION_3_2);
		getActivity().registerReceiver(broad, bFilter);
	}

	public void updataAdapter() {
		// 去掉组指示图标并展开全部分组
		expandListview.setGroupIndicator(null);
		for (int i = 0; i < currOrderResult.size(); i++) {
			// Every group is expanded after each data change, because the adapter may have been
			// replaced or its groups shifted.
			expandListview.expandGroup(i);
		}
		// 点击不取消收缩
		expandListview
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the group click, so groups can't be collapsed.
						return true;
					}
				});
	}

	/**
	 * 设置脚布局状态：1 加载中，2 已全部加载，3 可加载更多
	 */
	public void moreLinearStatus(int flag) {
		// State 1 doesn't change whether the footer is enabled; states 2 and 3 disable and
		// re-enable it.
		if (flag == 1) {
			moreText.setText(getActivity().getResources().getText(
					R.string.xlistview_header_hint_loading));
			showProd.setVisibility(View.VISIBLE);
		} else if (flag == 2) {
			moreText.setText(getActivity().getResources().getText(
					R.string.xlistview_header_hint_done));
			showProd.setVisibility(View.GONE);
			moreXMl.setEnabled(false);
		} else if (flag == 3) {
			moreText.setText(getActivity().getResources().getText(
					R.string.xlistview_footer_hint_normal));
			showProd.setVisibility(View.GONE);
			moreXMl.setEnabled(true);
		}
	}

	public void sendBor() {
		// Sent after every finished request, successful or not, carrying no extras.
		getActivity().sendBroadcast(
				new Intent(Constant.History_SEND_UPLOAD_BACK));
	}

	private class updateBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constant.History_DATA_ACTION_3)) {
				// 重新获取全部记录，为了清除全部数据
				pageNum = 1;
				// Reload kind 3 makes the handler clear the list and take a fresh total before
				// adding page 1.
				getCurrOrderData(3, pageNum, rowCount);
			} else if (action.equals(Constant.History_DATA_ACTION_3_2)) {
				// 获取订单详情中的对象模型
				List<OrdersProductsModel> mlistProdObj = currOrderResult.get(
						guropIndex).getListProductsModel();
				// 当该组的下只有一个数据的时候直接删除该组的商品列表对象，如果存在多组商品列表
				// 对象的时候只删除被评论的该组中的指定的商品对象
				int size = mlistProdObj.size();
				// An order with one product disappears entirely once that product is evaluated.
				// With three products, only the child at ChildIndex goes and the order keeps two.
				if (size == 1) {
					currOrderResult.remove(guropIndex);
				} else {
					mlistProdObj.remove(ChildIndex);
				}

				// Without an adapter nothing is shown yet, so only the list itself changes.
				if (expanAdapter != null) {
					expanAdapter.notifyDataSetChanged();
					updataAdapter();
				}
			}

		}

	}
}
