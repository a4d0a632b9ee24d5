/*
 * Shows the signed-in user's same-city orders in a pull-to-refresh list, four rows per page.
 * getNationOrderData reads the stored user ID, sets the page, and calls the order service on a
 * worker thread. The reply goes into the shared result field before the handler is signalled. On
 * success, the handler's case 0 reads the response on another thread through readInput, which
 * posts a replacement list (what 1), an appended page (what 2) or an empty notice (what 5).
 * Refresh requests page 1 again, and load-more asks for the next page.
 */
package com.meltetor.quarania.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
 * Describtion:同城订单页面
 */
public class  CityWideOrderAcitvity extends BaseActivity{
	
	private TextView fragMentNameText;
	private LinearLayout locationImage;
	/**
	 * Holds the response stream between the handler and the thread that reads it.
	 */
	private InputStream inputsteam;
	private String suerID;
	CreatListView mlistView;
	List<OrdersModel> mresultData = new ArrayList<OrdersModel>();
	OrdersModel obj = new OrdersModel();
	LocationOrderAdapter madpater;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private int pageNum = 1;
	private int rowCount = 4;
	/**
	 * Written by the request thread and read in the handler's case 0, so the handler sees
	 * whichever reply was stored last, not one carried in the message.
	 */
	private AnalyticalResult result = null;
	private Server server = null;
	private ToastUtil toast = null;
	/**
	 * Total order count from the last first-page reply; load-more is disabled once the adapter
	 * reaches it.
	 */
	private int dataSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loaction_order_action_main);
		// Registers the activity with the app's activity list; both back paths remove it again.
		QuaraNiaApp.getsInstance().addActivity(this);
		server=Server.createInstance(this);
		toast = new ToastUtil(this);
		initHead(); 
		initView();
	}
	public void initView(){
		mlistView = (CreatListView) findViewById(R.id.loaction_order_ListView);
		mlistView.setXListViewListener(new mlistlin());
		mlistView.setPullLoadEnable(true);
		initBaseProDiolog("初始化数据,请稍后...");
		getNationOrderData(1);
	}
	
	public void initHead(){
		
		locationImage = (LinearLayout)findViewById(R.id.nav_linear_back_XML);
		fragMentNameText = (TextView)findViewById(R.id.Navi_Context_Text);
		fragMentNameText.setText("同城订单");
		locationImage.setOnClickListener(this);
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view==locationImage){
			QuaraNiaApp.getsInstance().removeActivity(this);
			this.finish();
		}

	}
	
	
	public void getNationOrderData(final int flag ){
		
		// Re-read on every request, defaulting to an empty string when no ID is stored.
		suerID = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_ID, "");
		if (flag==1) {
			pageNum = 1;
		}
		if (flag==2) {
			pageNum++;
		}
		
		map.clear();
		map.put("userId", suerID);
		map.put("page",pageNum);
		map.put("rows", rowCount);
		map.put("typeStatus", "1");
		
		// The thread works on its own copy, so a later map.clear() cannot alter a request in
		// flight.
		final HashMap<String, Object> params = new HashMap<String, Object>(map);
		new Thread(){ public void run() {
			
			result=server.Order_List(params);
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = flag;
			mHandler.sendMessage(msg);
			
		};
		}.start();
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null result shows no toast and leaves the progress dialog open.
				if(result!=null){
					String code = result.getCODE();
					if(code.equals("0")){
						toast.showToast("调用数据失败");
						dismissBaseProDialog();
					}else if(code.equals("1")){
						inputsteam = result.getInput();
						final int  flag = msg.arg1;
						if (flag == 1) {
							// The total is read only on a first-page load and only when present; a
							// non-numeric count makes Integer.valueOf throw.
							String count =  result.getDATANUM();
							if (count !=  null) {
								dataSize = Integer.valueOf(result.getDATANUM());
							}
						}
						new Thread(){
							public void run() {
								readInput(inputsteam,flag);
							};
						}.start();
					}else if(code.equals("5")){
						toast.showToast("服务调用失败");
						dismissBaseProDialog();
					}else if(code.equals("7")){
						dismissBaseProDialog();
						toast.showToast("与服务器断开,请检查网络");
					}else{
						dismissBaseProDialog();
						toast.showToast("未知错误");
					}
				}
				break;
			case 1:
				
				if(mresultData!=null||mresultData.size()>0){
					// A new adapter wraps the list that readInput just assigned. Load-more is
					// re-enabled, then turned off when the count equals the total. Example:
					// dataSize 4 with one full page of 4 rows disables it.
					madpater = new LocationOrderAdapter(CityWideOrderAcitvity.this, mresultData);
					mlistView.setAdapter(madpater);
					mlistView.stopRefresh();
					mlistView.stopLoadMore();
					mlistView.setPullLoadEnable(true);
					if(madpater.getCount() == dataSize){
						mlistView.setPullLoadEnable(false);
					}
					dismissBaseProDialog();
				}
				
				
				
				break;
			// Appended pages reuse the list held by the existing adapter. An adapter is
			// created here if no first-page load has done so.
			case 2:
				@SuppressWarnings("unchecked")
				List<OrdersModel> qeruty = (List<OrdersModel>) msg.obj;
				for (int i= 0 ;i<qeruty.size();i++){
					mresultData.add(qeruty.get(i));
				}
				if (madpater == null) {
					madpater = new LocationOrderAdapter(CityWideOrderAcitvity.this, mresultData);
					mlistView.setAdapter(madpater);
				}
				mlistView.stopRefresh();
				mlistView.stopLoadMore();
				madpater.notifyDataSetChanged();
				if(madpater.getCount() == dataSize){
					mlistView.setPullLoadEnable(false);
				}
				break;
			// Posted when the body reads "0": the dialog is dismissed and load-more is turned off.
			case 5:
				dismissBaseProDialog();
				toast.showToast("暂无订单信息!");
				mlistView.setPullLoadEnable(false);
				break;
			}
		};
	};

	/**
	 * Runs on a worker thread. For flag 1 it replaces mresultData before posting what 1, so the
	 * handler's case 1 sees the new list.
	 */
	public void readInput(InputStream inputstream, final int flag){
		
		String jsonStr = Utils.readInput(inputstream);
		System.out.println("jso=="+jsonStr);
		// With the constant first, a null body goes on to the parser instead of throwing here.
		if("0".equals(jsonStr)){
			// toast msg
			mHandler.sendEmptyMessage(5);
		} else {
			if(flag == 1 ){
				mresultData = JSONTools.anyOrderResult(jsonStr);
				mHandler.sendEmptyMessage(1);
			}else if(flag == 2){
				List<OrdersModel> qeruty = JSONTools.anyOrderResult(jsonStr);
				mHandler.sendMessage(mHandler.obtainMessage(2, qeruty));
			}
		}
	}

	class mlistlin implements CreatListView.ListViewListener {
		@Override
		public void onRefresh() {
			getNationOrderData(1);
		}
		@Override
		public void onLoadMore() {
			getNationOrderData(2);
		}
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Handles only the first key-down of a back press, unregistering and finishing the
        // activity, and returns false in every case.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
        	
        	QuaraNiaApp.getsInstance().removeActivity(this);
            this.finish();
        }
        return false;
    }
}
