/*
 * Shows the user's current orders (request status 1) in an expandable list, one page at a time,
 * with a footer that loads the next page. getCurrOrderData fills the shared request map and calls
 * the server on a worker thread. The handler receives the reply as message 0 and, on code "1",
 * starts a second thread in which readInput decodes and parses the stream. readInput answers with
 * message 1, which appends the orders and updates the list, or with message 4 when there is no
 * data. A History_DATA_ACTION_1 broadcast reloads page 1; the receiver is registered in init and
 * unregistered in onDestroy.
 */
package com.meltetor.quarania.com.ui;

import android.app.Activity;
import android.app.Dialog;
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
import com.meltetor.quarania.com.adapter.HistoryExpandableAdapter;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.service.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 当前历史订单
 */
public class FragmentsHistoryCurrOrderActivity extends baseFragment implements ExpandableListView.OnChildClickListener {
	/**
	 * Set in onAttach before onCreateView runs, and used by init for preferences, Server,
	 * ToastUtil and app registration.
	 */
	private Activity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	View view = null;
	LayoutInflater inflater = null;
	private Server server = null;
	private ToastUtil toast = null;
	InputStream inputStream = null;
	private String suerID = "";
	/**
	 * Page index starting at 1: a footer click increments it before requesting, and a refresh
	 * broadcast resets it to 1.
	 */
	private int pageNum = 1;
	private int rowCount = 10;
	/**
	 * Total order count taken from DATANUM on fresh loads only; it is compared with the adapter's
	 * group count to decide whether more pages remain.
	 */
	private int dataSize = 0;
	/**
	 * Copy of the reply's arg1: 1 means replace the list, 2 means append a page.
	 */
	private int Flag = 1;

	AnalyticalResult result = null;
	/**
	 * The same list instance is handed to the adapter, so pages appended here appear after
	 * notifyDataSetChanged without rebuilding the adapter.
	 */
	final List<OrdersModel> currOrderResult = new ArrayList<OrdersModel>();
	/**
	 * One map is reused for every request: it is cleared and refilled on the UI thread, then read
	 * by the worker thread in sendServer.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	updateBroad broad = new updateBroad();

	private ExpandableListView expandListview = null;
	HistoryExpandableAdapter expanAdapter = null;
	Dialog dialog = null;
	
	private LinearLayout moreXMl;
	private TextView moreText;
	private ProgressBar showProd;
	private View loadMoreView;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.set_buy_records_viewpager_tab2, null);
		
		// init looks up the list inside the inflated view, so it must run after inflate.
		init();
		return view;
	}

	public void init() {
		regUnreadMessage();
		QuaraNiaApp.getsInstance().addActivity(activity);
		 
		suerID = SharedPreferencesSave.getInstance(activity).getStringValue(Constant.Save_user_ID,"");
		
		server = new Server(activity);
		toast = new ToastUtil(activity);
		expandListview = (ExpandableListView) view.findViewById(R.id.Hiostory_Expandble_Listview_note);
		
		loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.listview_foote_1, null);
		moreXMl = (LinearLayout) loadMoreView.findViewById(R.id.linear_listview_footes_more_xml);
		moreText = (TextView) loadMoreView.findViewById(R.id.listview_footer_hint_textview);
		showProd = (ProgressBar)loadMoreView.findViewById(R.id.listview_footer_progressbar);
		// The footer is attached before the first request so that moreLinearStatus can update it
		// when replies arrive.
		expandListview.addFooterView(loadMoreView);
		
		pageNum = 1;
		getCurrOrderData(1, pageNum, rowCount);
		// Shows the loading state, then asks for the next page with flag 2 so results are
		// appended; for example, after the first 10 rows a click requests pageNum 2.
		moreXMl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreLinearStatus(1);
				pageNum ++;
				getCurrOrderData(2, pageNum, rowCount);
			}
		});
		
	}


	/**
	 * 当前历史订单
	 */
	public void getCurrOrderData(final int flag,final int pageNum, final int rowCount) {
		
		// A fresh load (flag 1) empties the list; flag 2 keeps earlier pages.
		if(flag == 1){
			currOrderResult.clear();
		}
		
		initBaseProDiolog("获取数据中...");
		map.clear();
		map.put("CMD", "orderStatus");
		map.put("status", 1+"");
		map.put("userId", suerID);
		map.put("pageNum", pageNum);
		map.put("rowCount", rowCount);
		
		// The blocking server call runs off the main thread; its result goes through the
		// currResult field, and the flag travels to the handler in arg1.
		new Thread() {
			public void run() {
				currResult = server.sendServer("orderStatus", map);
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = flag;
				handler.sendMessage(msg);
			};
		}.start();
		
	}

	AnalyticalResult currResult;

	private Handler handler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			// A reply that comes after the screen was left finds no activity; it is dropped.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case 0:
				// When currResult is null, no toast is shown and only sendBor runs.
				if (currResult != null) {
					String code = currResult.getCODE();
					if (code.equals("0")) {
						toast.showToast("调用数据失败");
						dismissBaseProDialog();
					} else if (code.equals("1")) {
						
						// The body is read on yet another thread, because readInput blocks on the
						// stream; the flag is kept in a field for that thread.
						inputStream = currResult.getInput();
						Flag = msg.arg1;
						if(Flag == 1){
							// A missing DATANUM leaves dataSize unchanged, and Integer.valueOf
							// throws NumberFormatException on a non-numeric count.
							String count = currResult.getDATANUM();
							if(count != null){
								dataSize = Integer.valueOf(currResult.getDATANUM());
							}
						}
						
						new Thread() {
							@Override
							public void run() {
								readInput(inputStream,Flag);
							}
						}.start();
						
						
					} else if (code.equals("5")) {
						toast.showToast("服务调用失败");
						dismissBaseProDialog();
					} else if(code.equals("7")){
						dismissBaseProDialog();
						toast.showToast("服务器断开,请检查网络");
					}else{
						dismissBaseProDialog();
						toast.showToast("未知错误");
					}
				}
				
				// Runs after every message 0, whatever code came back.
				sendBor();
				break;

			case 1:
				dismissBaseProDialog();
				int status = 0;
				List<OrdersModel> orderResult = (List<OrdersModel>)msg.obj;
				for (int i = 0; i < orderResult.size(); i++) {
					currOrderResult.add(orderResult.get(i));
				}
				
				if (currOrderResult != null || currOrderResult.size() > 0) {
					status = msg.arg1;
					// A new adapter is built on a fresh load or when none exists yet; otherwise
					// the current one is only refreshed.
					if(status == 1 || expanAdapter == null){
						expanAdapter = new HistoryExpandableAdapter(getActivity(),currOrderResult,1);
						expandListview.setAdapter(expanAdapter);// 加载适配器
					}else if(status == 2){
						expanAdapter.notifyDataSetChanged();//让Adapter刷新
					}
					expandListview.setGroupIndicator(null);
					
					// Every group is expanded, and the click listener returns true to consume
					// group clicks, so groups stay open.
					for(int i=0; i<currOrderResult.size(); i++){
						expandListview.expandGroup(i);
					}
					
					expandListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						
						@Override
						public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
							
							return true;
						}
					});

				} 
				
				// Example: with dataSize 23, two pages give 20 groups and state 3 (more
				// available); the third page brings 23 groups and state 2 (done, footer disabled).
				if(expanAdapter.getGroupCount() == dataSize){
					moreLinearStatus(2);
				}else{
					
					if(dataSize == expanAdapter.getGroupCount()){
						moreLinearStatus(2);
					}else{
						moreLinearStatus(3);
					}
				}
				
				break;
			// Sent by readInput when the decoded body is "0" or reading fails.
			case 4:
				toast.showToast("没有数据");
				dismissBaseProDialog();
				if (expanAdapter != null) {
					expanAdapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	/**
	 * Joins the lines with no separators, URL-decodes them as UTF-8, and treats the text "0" as no
	 * data; any other text is parsed by JSONTools and sent as message 1 together with the flag.
	 */
	public void readInput(InputStream inputstream,int Flag) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);

			}
			inputstream.close();
			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
			
			if (jsonStr.equals("0")) {
				handler.sendEmptyMessage(4);

			} else {
				Message msg = new Message();
				List<OrdersModel> mole = JSONTools.anyOrderResult(jsonStr);
				msg.obj = mole;
				msg.what = 1;
				msg.arg1 = Flag;
				handler.sendMessage(msg);
			}

		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);
		} finally {
			// The finally block closes the reader on both the success and the error path.
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in regUnreadMessage, which init calls each time the view is
		// created.
		getActivity().unregisterReceiver(broad);
		
	}
	
	public void regUnreadMessage() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.History_DATA_ACTION_1);
		getActivity().registerReceiver(broad, bFilter);
	}

	private class updateBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A refresh broadcast restarts from page 1 with flag 1, which clears the list.
			if (action.equals(Constant.History_DATA_ACTION_1)) {
				pageNum = 1;
				getCurrOrderData(1, pageNum, rowCount);
			}
			
		}

	}

	/**
	 * 1 shows the loading text and spinner, 2 shows the done text and disables the footer, 3 shows
	 * the normal text and re-enables it; other values change nothing.
	 */
	public void moreLinearStatus(int flag) {
		if (flag == 1) {
			moreText.setText(getActivity().getResources().getText(R.string.xlistview_header_hint_loading));
			showProd.setVisibility(View.VISIBLE);
		} else if (flag == 2) {
			moreText.setText(getActivity().getResources().getText(R.string.xlistview_header_hint_done));
			showProd.setVisibility(View.GONE);
			moreXMl.setEnabled(false);
		}else if(flag == 3) {
			moreText.setText(getActivity().getResources().getText(R.string.xlistview_footer_hint_normal));
			showProd.setVisibility(View.GONE);
			moreXMl.setEnabled(true);
		}

	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		
		// Returning false leaves child clicks unhandled.
		return false;
	}
	
	/**
	 * Broadcasts History_SEND_UPLOAD_BACK after a server reply has been handled.
	 */
	public void sendBor(){
		Intent intent = new Intent(Constant.History_SEND_UPLOAD_BACK);
		getActivity().sendBroadcast(intent);
	}

}
