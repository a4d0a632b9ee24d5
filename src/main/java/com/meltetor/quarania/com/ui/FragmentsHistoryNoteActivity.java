/*
 * Shows the user's past orders as a paged expandable list, with each order as a group and its
 * products as children. A request runs on a worker thread and posts the server reply to the
 * handler. On success the handler starts a second thread that reads and parses the stream, then
 * posts the parsed orders back. The handler appends them to gruopArry and either rebinds or
 * refreshes the adapter. A flag travels through both threads as arg1: 1 is the first load, 2 is a
 * next page and 3 is a reload from broadcast. A footer row asks for the next page, and two
 * registered broadcasts either reload the list or mark a product as no longer shared.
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
import com.meltetor.quarania.com.adapter.HistoryNoteExpandableAdapter;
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

public class FragmentsHistoryNoteActivity extends baseFragment implements ExpandableListView.OnChildClickListener {
	private Activity activity;
	
	
	View view = null;
	private Server server = null;
	private ToastUtil toast = null;
	private String suerID = "";
	/**
	 * The page last requested. It is raised before a next-page request and lowered again when that
	 * request fails, so the next click asks for the same page.
	 */
	private int pageNum = 1;
	private int rowCount = 5;
	/**
	 * The total order count the server reports on a first load or a reload. When the adapter's
	 * group count equals it, the footer shows done. For example, 12 orders at 5 per page give 5,
	 * then 10, then 12 groups, and only the third reply ends paging.
	 */
	private int dataSize = 0;
	
	
	private ProgressBar progress;
	updateBroad broad = new updateBroad();
	List<OrdersModel> gruopArry = new ArrayList<OrdersModel>();
	
	private ExpandableListView expandListview=null;
	HistoryNoteExpandableAdapter expanAdapter = null;
	
	/**
	 * Public static positions that the share-change broadcast reads to find the order and product
	 * to update. Nothing in this class assigns them.
	 */
	public static int guropIndex = 0;
	public static int ChildIndex = 0;
	
	private View loadMoreView;
	private LinearLayout moreXMl;
	private TextView moreText;
	private TextView loadMore;  
	private ProgressBar showProd;

	/**
	 * Background threads post here, so list and view changes run on the thread that built the
	 * fragment. what 0 is the raw server reply, 1 is parsed orders, 2 is an empty result, 3 is a
	 * failed read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen was left finds no activity; it is dropped.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case 0: // 从网络获取相关数据
				AnalyticalResult result = (AnalyticalResult) msg.obj;
				if (result != null) {
					String code = result.getCODE();
					// Any failure code on a next-page reply rolls pageNum back and re-enables the
					// footer, so the user can retry the same page.
					if (!code.equals("1") && msg.arg1 == 2) {
						pageNum--;
						moreLinearStatus(3);
					}
					if (code.equals("0")) {
						toast.showToast("调用数据失败");
						dismissBaseProDialog();
						sendBor();
					} else if (code.equals("1")) {
						final InputStream inputStream = result.getInput();
						final int flag = msg.arg1;
						// Only first loads and reloads read the total, so a next-page reply keeps
						// the count set by the first page.
						if(flag == 1 || flag == 3){
							String count = result.getDATANUM();
							if(count != null){
								dataSize = Integer.valueOf(count);
							}
						}
						// Reading the stream stays off the handler's thread. readInput posts what
						// 1, 2 or 3 back to this handler.
						new Thread() {
							public void run() {
								readInput(inputStream, flag);
							}
						}.start();
					} else if (code.equals("5")) {
						toast.showToast("服务调用失败");
						dismissBaseProDialog();
						sendBor();
					} else if (code.equals("7")) {
						dismissBaseProDialog();
						toast.showToast("网络断开了...");
						sendBor();
					} else {
						dismissBaseProDialog();
						toast.showToast("未知错误");
						sendBor();
					}
				}
				break;
			case 1:// 数据正确返回.
				int status = msg.arg1;// 判断是否加载所有数据
				dismissBaseProDialog();
				sendBor();
				// A reload clears the list here rather than when it is requested, so the old
				// orders stay visible until the new first page has been parsed.
				if(status == 3){
					gruopArry.clear();
				}
				List<OrdersModel> historyOrder1 = (List<OrdersModel>)msg.obj;
				for (int i = 0; i < historyOrder1.size(); i++) {
					OrdersModel order = historyOrder1.get(i);
					gruopArry.add(order);
				}
				
				if(gruopArry != null || gruopArry.size()>0){
					// A new adapter is built for a fresh list or when none exists yet. A later page
					// otherwise only appends to the list the existing adapter already holds.
					if(status == 1 || status == 3 || expanAdapter == null){
						expanAdapter=new HistoryNoteExpandableAdapter(getActivity(), gruopArry);  
						expandListview.setAdapter(expanAdapter);
					}else if(status == 2){
						expanAdapter.notifyDataSetChanged();
					}
					updataAdapter();
				}
				
				// The footer state is chosen by comparing groups shown against the server total.
				// Any mismatch leaves "load more" enabled.
				if(expanAdapter!=null){
					if(dataSize == expanAdapter.getGroupCount()){
						moreLinearStatus(2);
					}else{
						moreLinearStatus(3);
					}
				}
				break;
			case 2:
				toast.showToast("没有数据");
				dismissBaseProDialog();
				sendBor();
				break;
			case 3:
				if (msg.arg1 == 2) {
					pageNum--;
				}
				toast.showToast("网络断开了...");
				dismissBaseProDialog();
				sendBor();
				moreLinearStatus(3);
				break;
			}
		};
	};

	public FragmentsHistoryNoteActivity() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.set_buy_records_viewpager_tab2, null);
		init();
		return view;
	}

	public void init() {
		//注册广播
		regUnreadMessage();
		regUnreadMessage1();
		QuaraNiaApp.getsInstance().addActivity(activity);
		suerID = SharedPreferencesSave.getInstance(activity).getStringValue(  Constant.Save_user_ID, "");
		server = Server.createInstance(activity);
		toast = new ToastUtil(activity);
		
		expandListview =(ExpandableListView) view.findViewById(R.id.Hiostory_Expandble_Listview_note);
		// The footer is added to the list before setAdapter is first called, as ListView on older
		// Android versions requires.
		loadMoreView=getActivity().getLayoutInflater().inflate(R.layout.listview_foote_1, null);
		moreXMl = (LinearLayout) loadMoreView.findViewById(R.id.linear_listview_footes_more_xml);
		moreText = (TextView) loadMoreView
			.findViewById(R.id.listview_footer_hint_textview);
		showProd = (ProgressBar) loadMoreView
			.findViewById(R.id.listview_footer_progressbar);
		expandListview.addFooterView(loadMoreView);
		// Every view creation starts again from page 1 with flag 1, which clears any earlier list.
		pageNum = 1;
		getCurrOrderData(pageNum,rowCount,1);
		// 加载更多
		moreXMl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moreLinearStatus(1);
				// pageNum is raised before the request goes out. The handler lowers it again if
				// the request fails.
				pageNum++;
				getCurrOrderData(pageNum,rowCount,2);
			}
		});
	}
	
	
	
	/****
	 * 请求历史订单数据
	 * @param pageNum  页数
	 * @param rowCount 每页的行数
	 */
	public void getCurrOrderData(final int pageNum,final int rowCount,final int flag) {
		// Flag 1 clears the list at once, while flag 3 waits for the reply. Flag 2 never clears,
		// because its rows are appended.
		if(flag == 1){
			gruopArry.clear();
		}
		// The dialog opened here is dismissed by the handler on every reply path except a null
		// result.
		initBaseProDiolog("获取订单");
		// The parameter map is built fresh on each call, so each worker thread reads its own
		// copy.
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", suerID);
		map.put("status", "1");
		map.put("pageNum", pageNum);
		map.put("rowCount", rowCount);
		map.put("isStore", "N");
		new Thread() {
			public void run() {
				AnalyticalResult result = server.UserHistoryListData(map);
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = flag;
				msg.obj = result;
				handler.sendMessage(msg);
			}

		}.start();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	/***
	 * 读取数据
	 * 
	 * @param inputstream  数据流
	 * @param flag 标记
	 */
	public void readInput(InputStream inputstream, int flag) {
		StringBuilder sb = new StringBuilder();
		String line = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputstream));
		
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inputstream.close();
			// The body is URL-decoded as UTF-8 before parsing. A decoded body of exactly "0" means
			// the query found no rows.
			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
			if (jsonStr.equals("0")) {
				handler.sendEmptyMessage(2);// 数据库查询没有数据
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
			// The flag is carried in arg1 so the handler can roll pageNum back after a failed
			// next-page read.
			handler.sendMessage(handler.obtainMessage(3, flag, 0));
		} finally {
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
		// The same receiver object was registered for both actions. It is unregistered through the
		// host activity that registered it.
		getActivity().unregisterReceiver(broad);
	}

	/***
	 * 注册重新加载历史订单的广播
	 */
	public void regUnreadMessage() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.History_DATA_ACTION_4);
		getActivity().registerReceiver(broad, bFilter);
	}
	public void regUnreadMessage1() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.History_DATA_ACTION_4_2);
		getActivity().registerReceiver(broad, bFilter);
	}
	private class updateBroad extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			//重新加载数据
			if (action.equals(Constant.History_DATA_ACTION_4)) {
				pageNum = 1;
				getCurrOrderData(pageNum,rowCount,3);
				
			}
			if (action.equals(Constant.History_DATA_ACTION_4_2) ) {
				//修改它的数据
				List<OrdersProductsModel> mlistProdObj = gruopArry.get(guropIndex).getListProductsModel();
				int size = mlistProdObj.size();
				mlistProdObj.get(ChildIndex).setIsShare("N");
				if(expanAdapter!=null){
					expanAdapter.notifyDataSetChanged();
					updataAdapter();
				}
			}

		}
		
	}
	
	
	public void updataAdapter(){
		expandListview.setGroupIndicator(null);//不设置分组标题
		// Every group is expanded each time the adapter is bound or refreshed, so all orders
		// always show their products.
		for (int i = 0; i < gruopArry.size(); i++) {
			expandListview.expandGroup(i);
		}
		
		/**
		 * 
		 * 一级标题收缩事件处理.
		 */
		expandListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;//(返回false时，是二级标题展开，只是二级标题展开，不允许一级标题展开),(设置为true时，组标题不展开，但也不收缩)
			}
		});
	}
	
	/***
	 * 1:加载更多 2：加载完成 3：可继续加载
	 * 
	 * @param mark
	 */
	public void moreLinearStatus(int mark) {
		// Mark 1 shows the spinner and leaves the footer's enabled state as it was. Marks 2 and 3
		// hide the spinner.
		if (mark == 1) {
			//加载
			moreText.setText(getActivity().getResources().getText(
					R.string.xlistview_header_hint_loading));
			showProd.setVisibility(View.VISIBLE);
		} else if (mark == 2) {
			moreText.setText(getActivity().getResources().getText(
					R.string.xlistview_header_hint_done));
			showProd.setVisibility(View.GONE);
			// Disabling the footer stops further page requests once every order is shown.
			moreXMl.setEnabled(false);
		} else if(mark == 3){
			moreText.setText(getActivity().getResources().getText(
					R.string.xlistview_footer_hint_normal));
			showProd.setVisibility(View.GONE);
			moreXMl.setEnabled(true);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		// Returning false leaves child clicks to the list's default handling.
		return false;
	}
	
	public void sendBor() {
		// The broadcast carries no extras and is sent once a request finishes, whether it
		// succeeded or failed.
		Intent it = new Intent(Constant.History_SEND_UPLOAD_BACK);
		getActivity().sendBroadcast(it);
	}
}
