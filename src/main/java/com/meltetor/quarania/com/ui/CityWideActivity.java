/*
 * Lists same-city delivery products for the city named in the launching intent, loaded page by
 * page into a pull-to-refresh list. getCountryData builds the page request and runs it on a worker
 * thread. The handler's case 0 checks the result code, records the total on a first-page load, and
 * passes the response stream to readInputStream on another thread. That method parses the JSON and
 * posts back a replacement list (what 1), an appended page (what 2) or an empty notice (what 4).
 * upadloadAdapter then turns load-more off once the adapter holds the reported total, and the
 * refresh and load-more callbacks drive the same request with type 1 or 2.
 */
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
 * Describtion:同城快递
 */
public class CityWideActivity extends BaseActivity implements NationWideFruitAdapter2.showPupWind{

    /**
     * Backing list for the adapter. Later pages are appended to it on the UI thread, while a
     * first-page parse on a worker thread replaces the reference and case 1 builds a fresh adapter
     * around it.
     */
    List<ProductsModel> mlistData = new ArrayList<ProductsModel>();
    private LinearLayout backLinLayout;
    private TextView contentText;
    private Button mBtn;
    private CreatListView listView_city_fruit;
    private NationWideFruitAdapter2 nationWideAdapter2;//国内水果
    private Context mContext;
    private HashMap<String, Object> map = new HashMap<String, Object>();
    private Server server = null;
    private ToastUtil toast = null;
    private AnalyticalResult result = null;
    /**
     * 1-based page index sent with each request. It is reset to 1 for a first-page load,
     * incremented for load-more, and rolled back when a load-more request fails.
     */
    private int pageNum = 1;
    private int rowCount = 10;
    /**
     * Total row count reported by the server on the last first-page load, compared with the
     * adapter count to decide whether more pages remain.
     */
    private int dataNum = 0;
    private DisplayMetrics dms;
    TextView showNum;
    RelativeLayout showAddXML = null;
    String cityName = null;
    private SharedPreferences spf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.city_wide_actity);
        mContext = this;
        // Reads the city that filters the list; if the intent has no "cityName" extra,
        // getStringExtra returns null and toString throws here.
        cityName = getIntent().getStringExtra("cityName").toString();
        server=Server.createInstance(this);
        toast = new ToastUtil(this);
        dms = new DisplayMetrics();
        inintListView();
    }
    public void inintListView(){

        mBtn = (Button) findViewById(R.id.pro_selecd_down);
        mBtn.setOnClickListener(clickListener);

        getWindowManager().getDefaultDisplay().getMetrics(dms);
        showAddXML = (RelativeLayout) findViewById(R.id.show_add_data_relativiy_city);
        showNum=(TextView)findViewById(R.id.show_pro_total_num_city);
        getWindowManager().getDefaultDisplay().getMetrics(dms);
        inintHead();
        listView_city_fruit=(CreatListView) findViewById(R.id.listView_city_fruitlist);
        nationWideAdapter2 = new NationWideFruitAdapter2(this, mlistData, "1");

        listView_city_fruit.setXListViewListener(new mlistlin());
        listView_city_fruit.setPullLoadEnable(true);
        listView_city_fruit.setAdapter(nationWideAdapter2);

        // Starts the first-page request at once; its result arrives through the handler's case 0,
        // which dismisses the progress dialog opened on the next line.
        getCountryData(1);
        initBaseProDiolog("初始化数据,请稍后...");

    }
    public void inintHead(){
        backLinLayout=(LinearLayout)findViewById(R.id.nav_linear_back_XML);
        backLinLayout.setOnClickListener(this);
        contentText=(TextView)findViewById(R.id.Navi_Context_Text);
        contentText.setText("同城快递");
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Back in the title bar removes the activity from the app's activity registry before
        // finishing, with the same slide animation as the back key.
        if(view==backLinLayout){
            QuaraNiaApp.getsInstance().removeActivity(this);
            this.finish();
            CityWideActivity.this.overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
        }
    }
    /**
     * Type 1 restarts from page 1, type 2 advances one page, and any other value keeps the current
     * page. Example: after pages 1 and 2 have loaded, type 2 requests page 3 with 10 rows.
     */
    private void getCountryData(int type) {
        if (type == 1) {
            pageNum = 1;
        }
        if (type == 2) {
            pageNum=pageNum+1;
        }
        map.clear();
        map.put("page", pageNum);
        map.put("rows",rowCount);
        map.put("cityName",cityName);
        // The worker thread gets its own copy, so clearing map on a later call cannot change a
        // request that is still in flight.
        final HashMap<String, Object> params = new HashMap<String, Object>(map);
        // The request runs off the UI thread. The result travels in msg.obj and is handed back
        // through the handler.
        new Thread() {
            public void run() {
                Message msg = new Message();
                msg.what=0;
                // arg1 carries the load type so the handler knows whether to reset the list and
                // whether to roll back pageNum on failure.
                msg.arg1 = type;
                msg.obj=server.CityOrderList(params);
                handler.sendMessage(msg);
            }

        }.start();
    }

    private Handler handler =new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    dismissBaseProDialog();
                    result = (AnalyticalResult) msg.obj;
                    String code = result.getCODE();
                    // Codes "0", "5" and "7" each show an error toast; only "1" carries data.
                    if(code.equals("0")){
                        toast.showToast("出现异常！");
                    }else if(code.equals("1")){
                        int type = msg.arg1;
                        final InputStream stream = result.getInput();
                        // On a first-page load the old rows are cleared and the total is read;
                        // Integer.valueOf throws if DATANUM is null or not numeric.
                        if(type == 1 ){
                            mlistData.clear();
                            nationWideAdapter2.notifyDataSetChanged();
                            dataNum = Integer.valueOf(result.getDATANUM());
                        }
                        // The stream is read and parsed on a separate worker thread, and the
                        // outcome is posted back as what 1, 2 or 4.
                        new Thread(){
                            @Override
                            public void run() {
                                readInputStream(stream, type);
                            }}.start();

                    }else if(code.equals("5")){
                        toast.showToast("服务器异常！");
                    }else if(code.equals("7")){
                        toast.showToast("网络断开！");
                    }
                    // For any code other than "1" both list indicators are stopped, and a failed
                    // load-more undoes its increment. Example: a failed request for page 3 sets
                    // pageNum back to 2, so the next load-more asks for page 3 again.
                    if(!code.equals("1")){
                        if(msg.arg1 == 2){
                            pageNum--;
                        }
                        listView_city_fruit.stopRefresh();
                        listView_city_fruit.stopLoadMore();
                    }

                    break;
                case 1://同城快递list
                    // A new adapter is built here because readInputStream replaced the mlistData
                    // reference. setAddProdData registers this activity for showAddNum callbacks.
                    nationWideAdapter2 = new NationWideFruitAdapter2(CityWideActivity.this, mlistData, "1");
                    listView_city_fruit.setAdapter(nationWideAdapter2);
                    nationWideAdapter2.setAddProdData(CityWideActivity.this);
                    upadloadAdapter();
                    break;
                case 2:
                    // Appends the page's rows in order to the current list, then refreshes the
                    // view and the load-more state.
                    List<ProductsModel> qeruty = (List<ProductsModel>) msg.obj;
                    for (int i= 0 ;i<qeruty.size();i++){
                        mlistData.add(qeruty.get(i));
                    }
                    nationWideAdapter2.notifyDataSetChanged();
                    upadloadAdapter();
                    break;
                // Posted when the response body reads as "0"; the rows already shown are kept.
                case 4:
                    toast.showToast("暂无数据");
                    upadloadAdapter();
                    break;
                default:break;
            }
        };

    };


    class mlistlin implements CreatListView.ListViewListener {

        @Override
        public void onRefresh() {
            pageNum=1;
            getCountryData(1);
        }

        @Override
        public void onLoadMore() {
            getCountryData(2);

        }

    }
    /**
     * Disables pull-to-load when the adapter count equals the server total, otherwise re-enables
     * it, then stops both indicators. Example: with dataNum 25, pages of 10, 10 and 5 rows bring
     * the count to 25 and load-more turns off.
     */
    public void upadloadAdapter() {
        if (nationWideAdapter2.getCount() == dataNum) {
            listView_city_fruit.setPullLoadEnable(false);
        }else{
            listView_city_fruit.setPullLoadEnable(true);
        }
        listView_city_fruit.stopRefresh();
        listView_city_fruit.stopLoadMore();
    }
    /**
     * Runs on a worker thread and reaches the UI only by posting messages to the handler.
     */
    private void readInputStream(InputStream inputStream, int Type) {
        String json = Utils.readInput(inputStream);
        // A body of exactly "0" means there is no data.
        if(json.equals("0")){
            handler.sendEmptyMessage(4);

        }else {
            if (Type == 1){
                // Assigned on this worker thread; the handler's case 1 reads it after the message
                // arrives.
                mlistData = JSONTools.anyProdTypeData(json);
                handler.sendEmptyMessage(1);

            }else if(Type == 2){

                List<ProductsModel> qeruty = JSONTools.anyProdTypeData(json);
                handler.obtainMessage(2, qeruty).sendToTarget();
            }
        }
    }

    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            // Before closing, this button stores RESULT_NUMBER = 1 in private preferences; it does
            // not unregister the activity as the back paths do.
            spf=getSharedPreferences(Constant.SPF_MEMORY,MODE_PRIVATE);
            spf.edit().putInt(Constant.RESULT_NUMBER,1).commit();
            CityWideActivity.this.finish();
            CityWideActivity.this.overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);

        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Acts only on the first key-down of a back press, and returns false in every case.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
            QuaraNiaApp.getsInstance().removeActivity(this);
            this.finish();
            CityWideActivity.this.overridePendingTransition(
                    R.anim.slide_up_in,R.anim.slide_down_out);
        }
        return false;
    }

    @Override
    public void showAddNum(int num) {
        toast.showToast("数量  " + num);
        showAddXML.setVisibility(View.VISIBLE);
        showNum.setText(num + "");
    }
}
