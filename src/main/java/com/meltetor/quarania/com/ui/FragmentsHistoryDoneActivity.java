/*
 * Shows the user's finished order history as an always-expanded list that loads ten rows per page,
 * with a footer to load more and a broadcast that reloads from page one. Each load runs on a
 * worker thread that calls the server and posts the reply to the handler as message 0, with a mode
 * in arg1: 1 for first load, 2 for load-more, 3 for refresh. On code "1" the handler starts a
 * second thread that reads and decodes the response stream. That thread posts back 1 with the
 * parsed orders, 4 when the body is "0", or 5 on a read error. The handler then merges rows into
 * currOrderResult, rebinds or notifies the adapter, and sets the footer from the total the server
 * reported.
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

public class FragmentsHistoryDoneActivity extends baseFragment{

	View view = null;
	
	LayoutInflater inflater = null;
	
	private Activity activity;
	
	private Server server = null;
	
	private ToastUtil toast = null;
	
	AnalyticalResult currResult;
	
	InputStream inputStream = null;
	
	private String suerID = "";
	
    /**
     * Current page, starting at 1; load-more raises it before asking, and a failed load-more (a
     * code other than "1", or a read error) lowers it again.
     */
    private int pageNum = 1;      //page页数
	
	private int rowCount = 10;    //每页显示行数
	
	/**
	 * Total row count reported by the server on a first load or refresh; it is compared with the
	 * adapter's group count to decide whether the footer still offers more.
	 */
	private int dataSize = 0;
	
	/**
	 * Mode of the last successful reply, copied from arg1: 1 first load, 2 load-more, 3 refresh.
	 */
	private int Flag = 1;
	
	private ProgressBar showProd;
	
	private View loadMoreView;
	 
	private LinearLayout moreXMl;
	
	private TextView moreText;
	
	/**
	 * Rows shown in the list; the adapter is built over this same list, so notifyDataSetChanged
	 * sees rows appended here.
	 */
	List<OrdersModel> currOrderResult = new ArrayList<OrdersModel>();
	
	private ExpandableListView expandListview = null;

	HistoryExpandableAdapter expanAdapter = null;

	
	/**
	 * Registered in init and unregistered in onDestroy; a refresh broadcast resets paging to page
	 * 1 and reloads in mode 3.
	 */
	updateBroad broad = new updateBroad();

	/**
	 * Runs after each batch of rows: it expands every group by index so children show, and the
	 * listener returning true consumes group clicks so no group collapses.
	 */
	public void updataAdapter() {
		expandListview.setGroupIndicator(null);// 去箭头
		for (int i = 0; i < currOrderResult.size(); i++) {
			expandListview.expandGroup(i);// 恒常所有分类均打开
		}
		expandListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {// 点击分组不折叠
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
	}

	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity; 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.set_buy_records_viewpager_tab2, null);
		init();
		return view;
	}
	
	public void init()
	{
		regUnreadMessage();
		
		QuaraNiaApp.getsInstance().addActivity(activity);
		
		suerID = SharedPreferencesSave.getInstance(activity).getStringValue(Constant.Save_user_ID, "");
		
		server = Server.createInstance(getActivity());
		
        toast = new ToastUtil(activity);
		
        expandListview = (ExpandableListView) view.findViewById(R.id.Hiostory_Expandble_Listview_note);
		
        // The footer is added before any adapter is set on the list, which older ListView versions
        // require for footer views.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.listview_foote_1, null);
        
        moreXMl = (LinearLayout)loadMoreView.findViewById(R.id.linear_listview_footes_more_xml);
        
        moreText = (TextView)loadMoreView.findViewById(R.id.listview_footer_hint_textview);
        
        showProd = (ProgressBar)loadMoreView.findViewById(R.id.listview_footer_progressbar);
        
        expandListview.addFooterView(loadMoreView);
        
        pageNum = 1;
        
		getCurrOrderData(1,pageNum,rowCount);
        
        moreXMl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				moreLinearStatus(1);  //显示加载中
				
				// The page is raised before the request; the handler lowers it again if this
				// load-more fails.
				pageNum ++;  //每操作依次自加一次
				
				getCurrOrderData(2,pageNum,rowCount);
			}
		});
        
	}
	
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			// A reply that comes after the screen was left finds no activity; it is dropped.
			if(!isAdded())
			{
				return;
			}
			switch (msg.what) 
			{
			case 0:
				
				// Reply from the server call; arg1 still carries the mode the request was made
				// with.
				currResult = (AnalyticalResult) msg.obj;
				if(currResult != null)
				{
					String code = currResult.getCODE();
					// A failed load-more takes back its page, so the next tap asks for it again.
					if(!code.equals("1") && msg.arg1 == 2)
					{
						pageNum--;
						moreLinearStatus(3);
					}
					
					if(code.equals("0"))  //调用接口失败
					{
						toast.showToast("调用数据失败");
						dismissBaseProDialog();
						sendBor();
					}else if(code.equals("1"))  //正常
					{
						inputStream = currResult.getInput();
						
						Flag = msg.arg1 ;
						
						// Only a first load or a refresh updates the total; load-more keeps the
						// count from the earlier reply. For example, DATANUM "23" sets dataSize to
						// 23.
						if(Flag == 1 || Flag == 3)  //第一次获取或更新获取数量
		        		{
		        			String count = currResult.getDATANUM();
		        			
		        			if(count != null)
		        			{
		        				dataSize = Integer.valueOf(count);
		        			}
		        		}
						
						// Copies into finals so the reader thread keeps this reply's stream and
						// mode even if a later reply overwrites the fields.
						final InputStream readStream = inputStream;
						final int readFlag = Flag;
						new Thread()
						{
							public void run() 
							{
								readInput(readStream, readFlag);
							}
						}.start();
						
					}else if(code.equals("5")) //服务器调用失败
					{
						toast.showToast("服务调用失败");
						dismissBaseProDialog();
						sendBor();
					}else if(code.equals("7"))  //网络断开
					{
						dismissBaseProDialog();
						toast.showToast("网络断开了...");
						sendBor();
					}else  //其他未知错误
					{
						dismissBaseProDialog();
						toast.showToast("未知错误");
						sendBor();
					}
				}
				
				break;
			case 1:
				
				dismissBaseProDialog();
				sendBor();
				
				// Parsed rows from readInput; arg1 is the original request mode.
				List<OrdersModel> orderResult = (List<OrdersModel>)msg.obj;
				
				int status = msg.arg1;
				
				// A refresh clears only now, once new rows have arrived, so the old rows stay
				// visible while it loads.
				if(status == 3)
				{
					currOrderResult.clear();   //更新就清空
				}
				
				for(int i=0;i<orderResult.size();i++)   //获取数据
				{
					currOrderResult.add(orderResult.get(i));
				}
				
				if (currOrderResult != null || currOrderResult.size() > 0) 
				{
					// First load and refresh bind a new adapter over currOrderResult; load-more
					// keeps the adapter and only notifies it.
					if(status == 1 || status == 3 || expanAdapter == null)
					{
						expanAdapter = new HistoryExpandableAdapter(getActivity(), currOrderResult,2);
			    	    expandListview.setAdapter(expanAdapter);//加载adapter
					}else if(status == 2)
					{
						expanAdapter.notifyDataSetChanged();
					}
					
					expandListview.setGroupIndicator(null);// 去箭头
				}
				
				if(expanAdapter != null)
        		{
        			// With 10 rows per page and a total of 23, pages 1 and 2 leave 10 and 20
        			// groups and the footer stays enabled; page 3 brings 23 and disables it.
        			if(dataSize == expanAdapter.getGroupCount()) //判断是否已获取全部数据
                	{
        				moreLinearStatus(2);   //达到总数数
        			}else
        			{
        				moreLinearStatus(3);   //未达到总数
        			}
        		}
				
				updataAdapter();
				
				break;
			case 4:
				toast.showToast("没有数据");
				dismissBaseProDialog();
				// A refresh that finds nothing empties the list, so the earlier rows are not left
				// on screen.
				if(msg.arg1 == 3)
				{
					currOrderResult.clear();
					if(expanAdapter != null)
					{
						expanAdapter.notifyDataSetChanged();
					}
				}
				sendBor();
				break;
			case 5:
				toast.showToast("网络断开了...");
				dismissBaseProDialog();
				if(msg.arg1 == 2)
				{
					pageNum--;
					moreLinearStatus(3);
				}
				sendBor();
				break;
			default:
				break;
			}
		};
	};
	
	/*
	 * 获取数据
	 */
	public void getCurrOrderData(final int flag,int pageNum,int rowCount)
	{
		// Mode 1 clears the list before asking; mode 3 waits for the reply before clearing.
		if(flag == 1)
		{
			currOrderResult.clear();   //清空数据重新加载
		}
		
		initBaseProDiolog("获取数据中...");
		
		// map is built fresh for every request, so each worker thread reads its own copy.
		final HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("status","2");
		
		map.put("id", suerID);
		
		map.put("pageNum", pageNum);
		
		map.put("rowCount", rowCount);
		
		map.put("isStore", "N");
		
		new Thread()
		{
			public void run() 
			{
				Message msg = new Message();
				
				// The blocking server call runs off the handler's thread, and the reply goes back
				// through the handler, which is bound to the looper of the thread that created the
				// fragment.
				msg.obj = server.UserHistoryListData(map);
	    		msg.what = 0;
	    		msg.arg1 = flag;
	    		handler.sendMessage(msg);
			};
		}.start();
	}
	
	/*
	 *  读取输入流
	 */
	public void readInput(InputStream inputstream,int flag)
	{
		StringBuilder sb = new StringBuilder();
		
		BufferedReader r = new BufferedReader(new InputStreamReader(inputstream));
		
		String line = "";
		
		try
		{
			while ((line = r.readLine()) != null) 
			{
				sb.append(line);
			}

			inputstream.close();
			
			// Lines are joined with no separators, then the whole body is URL-decoded as UTF-8
			// before parsing.
			String jsonStr = URLDecoder.decode(sb.toString(),"UTF-8");
			
			System.out.println("jsonStr=="+jsonStr); 
			
			// Maps to message 4, which shows the no-data toast and, for a refresh, empties the
			// list.
			if(jsonStr.equals("0")) //未读取到数据
			{
				handler.obtainMessage(4, flag, 0).sendToTarget();
			}else
			{
				Message msg = new Message();
				
				List<OrdersModel> mole = JSONTools.anyOrderResult(jsonStr);
				
				msg.obj = mole;
				
				msg.what = 1;
				
				msg.arg1 = flag;
				
				handler.sendMessage(msg);
			}
		}catch (IOException e) 
		{
			e.printStackTrace();
			// A read failure is reported as message 5, the same path as a dropped connection, so a
			// load-more gets its page taken back.
			handler.obtainMessage(5, flag, 0).sendToTarget();
		}finally
		{
			// Closing the reader closes the wrapped stream again; the close is wrapped so a
			// failure here only logs.
			try
			{
				r.close();
			}catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * 设置更多linearLayout状态
	 */
	public void moreLinearStatus(int flag)
	{
		// Footer states: 1 shows the loading text and spinner, 2 marks all rows loaded and
		// disables taps, 3 restores the normal hint and re-enables taps.
		if(flag == 1)
		{
			moreText.setText(getActivity().getResources().getText(R.string.xlistview_header_hint_loading));
			
			showProd.setVisibility(View.VISIBLE);
			
		}else if(flag == 2)
		{
			moreText.setText(getActivity().getResources().getText(R.string.xlistview_header_hint_done));
			
			showProd.setVisibility(View.GONE);
			
			moreXMl.setEnabled(false);
		}else if(flag == 3)
		{
			moreText.setText(getActivity().getResources().getText(R.string.xlistview_footer_hint_normal));
			
			showProd.setVisibility(View.GONE);
			
			moreXMl.setEnabled(true);
		}
	}
	
	//更新数据广播
	private class updateBroad extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			
			if(action.equals(Constant.History_DATA_ACTION_2)) 
			{
				pageNum = 1 ;
				
				getCurrOrderData(3,pageNum,rowCount);   //刷新数据
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with registerReceiver in regUnreadMessage, which init calls when the view is
		// created.
		getActivity().unregisterReceiver(broad);           //销毁广播接收者
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	
	}
	
	public void onStart()
	{
		super.onStart();
		
	}
	
	public void onStop()
	{
		super.onStop();
	}
	
	/*
	 * 注册广播
	 */
	public void regUnreadMessage()
	{
		IntentFilter bFilter = new IntentFilter();   
		
		bFilter.addAction(Constant.History_DATA_ACTION_2);         //刷新数据广播
		
		getActivity().registerReceiver(broad, bFilter);
	}
	
	/*
	 *  发动广播让所有更新操作
	 */
	public void sendBor()
	{
		// Sent once a load finishes, whether it succeeded or failed, so listeners for this action
		// learn the request has ended.
		getActivity().sendBroadcast(new Intent(Constant.History_SEND_UPLOAD_BACK));
	}
}
