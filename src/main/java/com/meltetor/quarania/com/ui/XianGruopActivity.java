package com.meltetor.quarania.com.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.NationWideFruitAdapter2;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.widget.CreatListView;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.service.Server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists a city's orders page by page. The request runs on a worker thread, the reply body is
 * parsed on a second thread, and the handler updates the list on the UI thread.
 */
public class XianGruopActivity extends BaseActivity implements NationWideFruitAdapter2.showPupWind{	
	
	private SharedPreferences spf;
	/** 返回上级点击线性布局*/
	private LinearLayout backLinLayout;
	/** 获取界面标题*/
	private TextView contentText;
	
	private DisplayMetrics dms;
	
	List<ProductsModel> mlistData=new ArrayList<ProductsModel>();
	
	private CreatListView listView_city_fruit;
	
	private Context mContext;
	
	private HashMap<String, Object> map=new HashMap<String, Object>();

	private NationWideFruitAdapter2 nationWideAdapter2;
	
	private  Server server  = null;
	
	private  ToastUtil toast = null;
	
	private AnalyticalResult result = null;
	
	/**  当前请求的页数**/
	private int pageNum = 1;
	
	/**  每次请求的数据量**/
	private int rowCount = 10;
	
	/**  服务器返回的数据量**/
	private int dataNum = 0;
	
	RelativeLayout showAddXML=null;
	
	TextView showNum;
	
	private Button mBtn;
	
	/** 获取上级传递的城市名*/
	String cityName=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_wide_actity);
		mContext=this;
		// The launching intent must carry "cityName"; if it is missing, this line throws.
		cityName=getIntent().getStringExtra("cityName").toString();
		server      = Server.createInstance(this);
		toast         = new ToastUtil(this);
		dms=new DisplayMetrics();
		inintListView();
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			spf = getSharedPreferences(Constant.SPF_MEMORY, Context.MODE_PRIVATE);
			// commit() writes synchronously, so the value is stored before finish() runs.
			spf.edit().putInt(Constant.RESULT_NUMBER, 1).commit();
			finish(); 
			overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
		}
	};
	
	public void inintHead(){
		backLinLayout=(LinearLayout)findViewById(R.id.nav_linear_back_XML);
		// Clicks route to onClick below, which only reacts to backLinLayout.
		backLinLayout.setOnClickListener(this);
		contentText=(TextView)findViewById(R.id.Navi_Context_Text);
		contentText.setText("同城快递");
	}
	
	/**
	 * 初始化ListView
	 */
	@SuppressWarnings("deprecation")
	public void inintListView(){
		mBtn = (Button) findViewById(R.id.pro_selecd_down);
		mBtn.setOnClickListener(clickListener);
		getWindowManager().getDefaultDisplay().getMetrics(dms);
		
		showAddXML = (RelativeLayout)findViewById(R.id.show_add_data_relativiy_city);
		showNum = (TextView)findViewById(R.id.show_pro_total_num_city);
		
		getWindowManager().getDefaultDisplay().getMetrics(dms);
		inintHead();
		
		listView_city_fruit = (CreatListView)findViewById(R.id.listView_city_fruitlist);
		nationWideAdapter2=new NationWideFruitAdapter2(XianGruopActivity.this,mlistData,"1");
		listView_city_fruit.setXListViewListener(new mlistlin());
		listView_city_fruit.setPullLoadEnable(true);
		listView_city_fruit.setAdapter(nationWideAdapter2);
		getCountryData(1);
		// The request is already started; the handler dismisses this dialog when the reply
		// arrives.
		initBaseProDiolog("初始化数据,请稍后...");
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==backLinLayout){
			QuaraNiaApp.getsInstance().removeActivity(this);
			this.finish();
			overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
		}
	}
	
	/**
	 * type 1 resets to page 1 and type 2 advances one page; any other value keeps pageNum. map is
	 * cleared and refilled for every request, and each request sends its own copy of it.
	 */
	private void getCountryData(final int type){
		if(type == 1){
			pageNum = 1;
		}
		if(type == 2){
			pageNum ++;
		}
		map.clear();
		map.put("page", pageNum);
		map.put("rows", rowCount);
		map.put("cityName", cityName);
		final HashMap<String, Object> params = new HashMap<String, Object>(map);
		new Thread(){
			public void run(){
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = type;
				// The reply travels in the message, so the handler reads the reply for this
				// request.
				msg.obj = server.CityOrderList(params);
				handler.sendMessage(msg);
			}
		}.start();		
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 0 is the server reply; 1, 2 and 4 come from readInputStream. Every reply closes the
			// dialog; a code other than 1 also stops the indicators and takes back the page that a
			// load-more advanced.
			switch(msg.what){
			case 0:
				dismissBaseProDialog();
				result = (AnalyticalResult) msg.obj;
				String code = result.getCODE();
				if(code.equals("0")){
					toast.showToast("出现异常！");
				}else if(code.equals("1")){
					final int type = msg.arg1;
					final InputStream stream = result.getInput();
					if(type == 1){
						mlistData.clear();
						nationWideAdapter2.notifyDataSetChanged();
						// The total is taken only with the first page; upadloadAdapter compares
						// against it.
						dataNum =	Integer.valueOf(result.getDATANUM());
					}
					new Thread(){
						public void run(){
							readInputStream(stream, type);
						}						
					}.start();
				}else if(code.equals("5")){
					toast.showToast("服务器异常！");
				}else if(code.equals("7")){
					toast.showToast("网络断开！");
				}
				if(!code.equals("1")){
					if(msg.arg1 == 2){
						pageNum--;
					}
					listView_city_fruit.stopRefresh();
					listView_city_fruit.stopLoadMore();
				}
				break;
			case 1:
				// readInputStream replaced mlistData with a new list object, so the old adapter
				// still holds the old list and a new adapter is needed.
				nationWideAdapter2 = new NationWideFruitAdapter2(XianGruopActivity.this, mlistData,"1");
				listView_city_fruit.setAdapter(nationWideAdapter2);
				nationWideAdapter2.setAddProdData(XianGruopActivity.this);
				upadloadAdapter();
				break;
			case 2:
				// Later pages arrive in msg.obj and are appended here to the list the adapter
				// holds, so a notify is enough.
				List<ProductsModel> qeruty = (List<ProductsModel>) msg.obj;
				for(int i = 0; i<qeruty.size(); i++){
					mlistData.add(qeruty.get(i));
				}
				nationWideAdapter2.notifyDataSetChanged();
				upadloadAdapter();
				break;
			case 4:
				toast.showToast("暂无数据");
				upadloadAdapter();
				break;
			}
		}
	};
	
	/**
	 * Turns off load-more once every row is loaded, and on again otherwise. For example, with
	 * dataNum 25 and 10 rows per page, the counts go 10, 20, 25, and the third page disables it;
	 * a refresh back to 10 enables it again. The refresh and load-more indicators are always
	 * stopped.
	 */
	public void upadloadAdapter(){
		if(nationWideAdapter2.getCount() == dataNum){
			listView_city_fruit.setPullLoadEnable(false);
		}else{
			listView_city_fruit.setPullLoadEnable(true);
		}
		listView_city_fruit.stopRefresh();
		listView_city_fruit.stopLoadMore();
	}

	
	/*ListView下拉刷新及加载更多*/
    class mlistlin implements CreatListView.ListViewListener{
		@Override
		public void onRefresh() {
			pageNum = 1;
			getCountryData(1);
		}
		@Override
		public void onLoadMore() {
			getCountryData(2);
		}
	}

	/**
	 * A body of "0" means no data. Type 1 replaces the list and Type 2 hands its page to the
	 * handler, which appends it.
	 */
	private void readInputStream(InputStream inputStream, int Type){
		String result = Utils.readInput(inputStream);
		if(result.equals("0")){
			handler.sendEmptyMessage(4);
		}else{
			if(Type == 1){
				mlistData = JSONTools.anyProdTypeData(result);
				handler.sendEmptyMessage(1);
			}
			if(Type == 2){
				List<ProductsModel> qeruty = JSONTools.anyProdTypeData(result);
				handler.obtainMessage(2, qeruty).sendToTarget();
			}
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// Only the first key-down closes the screen; auto-repeats of a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) { 
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
		}
		return false;
	} 
	
	@Override
	public void showAddNum(int AddNum) {
		toast.showToast(""+"数量  "+AddNum);
		showAddXML.setVisibility(View.VISIBLE);
		showNum.setText(""+AddNum);
	}
}
