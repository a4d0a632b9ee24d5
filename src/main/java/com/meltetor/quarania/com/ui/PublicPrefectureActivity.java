/*
 * Shows a paged product list for the category chosen by the caller and lets the user refresh it or
 * load more pages. getCountryData builds the page request and runs it on a worker thread. The
 * result reaches the main-thread handler as message 0; its stream is then parsed on a second
 * worker thread, which posts message 1 (first page), 2 (appended page) or 4 (empty) back to the
 * handler. pageNum, dataNum and mlistData are shared by these steps. upadloadAdapter ends every
 * successful path by ending the pull indicators and deciding whether more pages can be loaded.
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
import android.view.View.OnClickListener;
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

public class PublicPrefectureActivity extends BaseActivity implements NationWideFruitAdapter2.showPupWind{
    private LinearLayout backLinLayout;
    private TextView contentText;
    private DisplayMetrics dms;
    private CreatListView listView_city_fruit;
    private Button mBtn;
    private Context mContext;
    private NationWideFruitAdapter2 nationWideAdapter2;
    TextView showNum;
    private SharedPreferences spf;
    List<ProductsModel> mlistData = new ArrayList<ProductsModel>();

    private HashMap<String, Object> map = new HashMap<String, Object>();
    private Server server = null;
    private ToastUtil toast = null;

    private AnalyticalResult result = null;

    /**
     * Refresh resets this to 1, load-more increments it before the request, and a failed load-more
     * decrements it again.
     */
    private int pageNum = 1;// 页码
    private int rowCount = 10;
    /**
     * Set from the server's DATANUM on each first-page load, then compared with the adapter count
     * to stop paging.
     */
    private int dataNum = 0;// 总数据量
    RelativeLayout showAddXML =null;
    String cityName = null;

    /**
     * Read from the "type" intent extra; initType maps 1, 2 and 3 to the category string sent as
     * the request's "type" parameter.
     */
    private int type = 0;//获取上个页面传递过来的商品类型
    private String postType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 标题栏删除
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.public_prefecture_activity);
        mContext = this;
        cityName = "深圳市";
        server = Server.createInstance(this);
        type = getIntent().getIntExtra("type",0);
        initType();
        toast = new ToastUtil(this);
        dms = new DisplayMetrics();
        inintListView();
    }

    /**
     * Any other value, including the default 0, leaves postType as the empty string.
     */
    private void initType() {
        switch (type){
            case 1:
                postType = "鲜果";
                break;
            case 2:
                postType = "干果";
                break;
            case 3:
                postType = "特产";
                break;
        }
    }

    public void inintHead() {
        backLinLayout = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
        backLinLayout.setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.Navi_Context_Text);
        contentText.setText(getIntent().getStringExtra("name"));
    }

    /*
     * listview初始化时候设置的参数
     * */
    public void inintListView() {
        mBtn = (Button) findViewById(R.id.pro_selecd_down);
        // This button stores a result flag for the previous screen before closing, while the
        // header back area closes without it.
        mBtn.setOnClickListener(clickListener);

        getWindowManager().getDefaultDisplay().getMetrics(dms);
        showAddXML = (RelativeLayout)findViewById(R.id.show_add_data_relativiy_city);
        showNum = (TextView)findViewById(R.id.show_pro_total_num_city);
        getWindowManager().getDefaultDisplay().getMetrics(dms);
        inintHead();
        listView_city_fruit = (CreatListView) findViewById(R.id.listView_city_fruitlist);
        nationWideAdapter2 = new NationWideFruitAdapter2(this, mlistData, "1");
        listView_city_fruit.setXListViewListener(new mlistlin());
        listView_city_fruit.setPullLoadEnable(true);
        listView_city_fruit.setAdapter(nationWideAdapter2);
        // The progress dialog is shown after the request thread starts; the dismiss in message 0
        // still comes later, because the handler cannot run until onCreate has returned on the
        // main thread.
        getCountryData(1);
        initBaseProDiolog("初始化数据,请稍后...");

    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            spf = getSharedPreferences(Constant.SPF_MEMORY, 0);
            //保存 resultCode 1，供上个页面判断
            spf.edit().putInt(Constant.RESULT_NUMBER, 1).commit();
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }
    };

    @Override
    public void onClick(View v) {
        // The header back area drops this activity from the app's activity list before finishing.
        super.onClick(v);
        if (v == backLinLayout) {
            QuaraNiaApp.getsInstance().removeActivity(this);
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }
    }


    /**
     * Pull-to-refresh reloads page 1 and replaces the list; pull-up asks for the next page and
     * appends to it.
     */
    class mlistlin implements CreatListView.ListViewListener {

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
     * type 1 means refresh and 2 means load more; the same value travels in arg1 so the handler
     * and parser know whether to replace or append.
     */
    private void getCountryData(final int type) {
        if (type == 1) {
            pageNum = 1;
        }
        if (type == 2) {
            pageNum++;
        }
        map.clear();
        map.put("page", pageNum);
        map.put("rows", rowCount);
        map.put("type", postType);
        // The worker thread gets a copy, so a later map.clear() from another request cannot change
        // the parameters it is sending.
        final HashMap<String, Object> params = new HashMap<String, Object>(map);

        new Thread() {
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = type;
                msg.obj = server.CountryData(params);
                handler.sendMessage(msg);
            };
        }.start();

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the server result; 1, 2 and 4 come from readInputStream after
            // parsing.
            switch (msg.what) {
                case 0:// 返回的数据
                    dismissBaseProDialog();
                    result = (AnalyticalResult) msg.obj;
                    String code = result.getCODE();
                    if (code.equals("0")) {
                        // 数据处理异常
                        toast.showToast("出现异常！");
                        restoreAfterFailure(msg.arg1);
                    } else if (code.equals("1")) {
                        final int type = msg.arg1;
                        final InputStream stream = result.getInput();// 得到返回的数据流

                        // On refresh, the old rows are cleared and the total is reset before
                        // parsing starts, so the paging limit matches the new result.
                        if (type == 1) {
                            mlistData.clear();
                            nationWideAdapter2.notifyDataSetChanged();
                            dataNum = Integer.valueOf(result.getDATANUM());
                        }
                        // The stream is read and parsed off the main thread; readInputStream
                        // reports back through this same handler.
                        new Thread() {
                            public void run() {
                                readInputStream(stream, type);
                            };
                        }.start();

                    } else if (code.equals("5")) {
                        toast.showToast("服务器异常！");
                        restoreAfterFailure(msg.arg1);
                    } else if (code.equals("7")) {
                        toast.showToast("网络断开！");
                        restoreAfterFailure(msg.arg1);
                    }
                    break;
                case 1:// 处理并加入数据
                    // readInputStream assigned a new list to mlistData, so a new adapter is built
                    // over it and attached to the list view; the add-product callback is
                    // registered on the adapter here.
                    nationWideAdapter2 = new NationWideFruitAdapter2(PublicPrefectureActivity.this, mlistData, "1");
                    listView_city_fruit.setAdapter(nationWideAdapter2);
                    nationWideAdapter2.setAddProdData(PublicPrefectureActivity.this);;
                    upadloadAdapter();
                    break;
                case 2:
                    // Rows from a later page are appended to the existing list, then the adapter
                    // is notified.
                    List<ProductsModel> qeruty = (List<ProductsModel>) msg.obj;
                    for (int i = 0; i < qeruty.size(); i++) {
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
     * Undoing the increment makes the next load-more ask for the same page again: pageNum 3
     * becomes 4 in getCountryData, and a failure returns it to 3.
     */
    private void restoreAfterFailure(int type) {
        if (type == 2) {
            pageNum--;
        }
        listView_city_fruit.stopRefresh();
        listView_city_fruit.stopLoadMore();
    }

    /**
     * 加载完数据处理的函数
     */
    public void upadloadAdapter(){
        // With dataNum 25 and 10 rows a page, counts 10 and 20 keep load-more enabled and 25
        // disables it; an inexact match keeps it enabled.
        if(nationWideAdapter2.getCount()==dataNum){
            listView_city_fruit.setPullLoadEnable(false);
        }else{
            listView_city_fruit.setPullLoadEnable(true);
        }
        listView_city_fruit.stopRefresh();
        listView_city_fruit.stopLoadMore();
    }

    private void readInputStream(final InputStream inputStream, int mType) {
        String json = Utils.readInput(inputStream);
        // A body of "0" means no data and becomes message 4; otherwise the JSON is parsed as a
        // product list.
        if (json.equals("0")) {
            handler.sendEmptyMessage(4);
        }else {
            if (mType == 1) {//1 刷新，重新加载第一页
                mlistData = JSONTools.anyProdTypeData(json);
                handler.sendEmptyMessage(1);
            } else if (mType == 2) {//2 加载更多
                List<ProductsModel> qeruty = JSONTools.anyProdTypeData(json);
                handler.obtainMessage(2, qeruty).sendToTarget();
            }
        }
    }

    /**
     * 实现类，响应按键事件
     *            监听back键
     *
     * @param keyCode
     *            键值
     * @param event
     *            事件封装类
     * @return boolean 事件是否已经处理完毕
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press of back finishes the screen with the slide animation; the method
        // returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            QuaraNiaApp.getsInstance().removeActivity(PublicPrefectureActivity.this);
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }
        return false;
    }

    /**
     * 显示已添加的商品数量
     *
     * @param tvNum
     *            数量
     */
    @Override
    public void showAddNum(int tvNum) {
        toast.showToast("数量  "+tvNum);
        showAddXML.setVisibility(View.VISIBLE);
        showNum.setText(""+tvNum);
    }
}
