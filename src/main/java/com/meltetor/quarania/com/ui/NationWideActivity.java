/*
 * Lists nationwide-delivery products in a pull-to-refresh CreatListView, ten rows per page, from
 * Server.CountryData. getCountryData sets pageNum (reset to 1 on refresh, incremented on
 * load-more) and calls the server on a worker thread. The handler then checks the result code. On
 * code "1" a second thread reads and parses the response stream: for page 1 it replaces mlistData
 * and posts message 1, and for later pages it posts the parsed rows for the main thread to append.
 * After each update, uplaodAdapter turns load-more off once the adapter count equals the total
 * reported with page 1. The adapter reports added quantities through showAddNum, and the pick
 * button stores a preference flag before closing.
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
 * 全国速递
 */
public class NationWideActivity extends BaseActivity implements
        NationWideFruitAdapter2.showPupWind {

    /**
     * The "pick" button; tapping it writes the RESULT_NUMBER flag and closes the screen.
     */
    private Button mButton;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 返回到 导航条 线性布局
     */
    private LinearLayout backLinLayout;
    /**
     * 获得导航条 文本信息
     */
    private TextView contentText;
    /**
     * 获得来自网络的数据流
     */
    private InputStream inputsteam;
    /**
     * 全国 速递 listView
     */
    private CreatListView nationWideListView;
    /**
     * 自定义 全国速递的 适配器
     */
    private NationWideFruitAdapter2 nationWideAdapter2;
    /**
     * 数据集合
     */
    List<ProductsModel> mlistData = new ArrayList<ProductsModel>();

    /**
     * Obtained in clickListener only when the pick button is tapped.
     */
    private SharedPreferences spf;
    /**
     * 请求参数
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    /**
     * 服务器 请求数据
     */
    private Server server = null;
    /**
     * 显示提示框
     */
    private ToastUtil toast = null;
    /**
     * 获得服务器 处理好的数据
     */
    private AnalyticalResult result = null;

    // 记录当前的页数
    private int pageNum = 1;
    // 每页条目数
    private int rowCount = 10;
    // 数据总数量
    private int dataNum = 0;

    /**
     * 更新 刷新
     */
    private Handler mHandler;
    /**
     * 计算 屏幕 像素
     */
    private DisplayMetrics dms;
    // textNum
    TextView showNum;
    // addXML
    RelativeLayout showAddXML = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏频幕到标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nation_wide_actity);
        // 初始化上下文
        mContext = this;
        // 初始服务器
        server = new Server(this);
        // 文本提示信息
        toast = new ToastUtil(this);
        // 初始化顶部导航条
        inintHead();
        // 初始化数据列表
        inintListView();

    }

    /**
     * 初始化 头部
     */
    public void inintHead() {
        // Taps on the back bar go to this activity's onClick, which closes the screen with the
        // slide animation.
        backLinLayout = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
        // 监听返回 点击事件
        backLinLayout.setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.Navi_Context_Text);
        contentText.setText("全国速递");

        // 挑选
        mButton = (Button) findViewById(R.id.pro_selecd_down);
        mButton.setOnClickListener(clickListener);

    }

    /**
     * 初始化 ListView
     */
    public void inintListView() {

        // 计算 像素到方法
        dms = new DisplayMetrics();
        // 获得 dm
        getWindowManager().getDefaultDisplay().getMetrics(dms);
        showAddXML = (RelativeLayout) findViewById(R.id.show_add_data_relativiy);
        showNum = (TextView) findViewById(R.id.show_pro_total_num);
        nationWideListView = (CreatListView) findViewById(R.id.listView_nation_fruitlist);


        // mlistlin maps pull-down to a page-1 request and pull-up to the next page.
        nationWideListView.setXListViewListener(new mlistlin());
        // Load-more starts enabled; uplaodAdapter turns it off once every row has been loaded.
        nationWideListView.setPullLoadEnable(true);
        // 显示 dialog
        initBaseProDiolog("初始化数据,请稍后...");
        // 获得 全国速递的数据
        getCountryData(1);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // 导航条 返回
        if (view == backLinLayout) {
            // The activity is removed from the app's activity registry before finish(), as the
            // back key does too.
            QuaraNiaApp.getsInstance().removeActivity(this);
            finish();
            this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }

    }

    /**
     * 挑选 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            spf = getSharedPreferences(Constant.SPF_MEMORY, MODE_PRIVATE);

            // Stores 1 under Constant.RESULT_NUMBER in the SPF_MEMORY preferences. commit() writes
            // synchronously, so the value is saved before finish().
            spf.edit().putInt(Constant.RESULT_NUMBER, 1).commit();
            finish();
            NationWideActivity.this.overridePendingTransition(R.anim.slide_up_in,
                    R.anim.slide_down_out);
        }
    };

    /**
     * 获得全国速递 地区数据
     *
     * @param type 传进 参数
     */
    private void getCountryData(final int type) {
        mHandler = new Handler();
        // Type 1 restarts at the first page and type 2 moves on one page. Any other type requests
        // the current page again.
        if (type == 1) {
            this.pageNum = 1;
        }
        if (type == 2) {
            this.pageNum++;
        }
        // page: 页数 rows: 每页的条数
        map.clear();
        map.put("page", pageNum);
        map.put("rows", rowCount);
        // The worker thread gets a copy of map, so a later call that clears map cannot change a
        // request already in flight.
        final HashMap<String, Object> params = new HashMap<String, Object>(map);

        new Thread() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;// 自定义一个数字作为标识符 让处理器去处理的
                // The type comes back in arg1, so the handler can tell a first-page replace from a
                // load-more append.
                msg.arg1 = type;
                // The blocking network call runs on this worker thread. Its AnalyticalResult is
                // delivered to the main-thread handler.
                msg.obj = server.CountryData(params);

                // The response travels in obj, so the handler reads the response from
                // this request.
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Created on the main thread. Message 0 carries the server reply, 1 builds the adapter for a
     * fresh first page, 2 appends a loaded page, and 3 only updates the load-more state.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 网络数据请求
                    // 隐藏进度条对话框
                    dismissBaseProDialog();
                    // 得到状态码 0：表示异常 1：表示请求和数据获取成功 ，可以从result对象中去数据
                    result = (AnalyticalResult) msg.obj;
                    String code = result.getCODE();
                    // Code "5" means a server error and "7" means the network is down. Any other
                    // code shows no toast but still goes through the failure handling below.
                    if (code.equals("0")) {// 表示异常
                        toast.showToast("出现异常！");
                    } else if (code.equals("1")) {
                        // 标记 是上理 还可以 刷新的
                        final int type = msg.arg1;
                        inputsteam = result.getInput();
                        // 第一次请求应该吧 无用数据清除
                        if (type == 1) {
                            // Clears the old rows and tells the adapter, so stale data is not
                            // shown while page 1 is being parsed.
                            mlistData.clear();
                            if (nationWideAdapter2 != null) {
                                nationWideAdapter2.notifyDataSetChanged();
                            }
                            // 应该获得 数据的总条目数
                            dataNum = Integer.valueOf(result.getDATANUM());
                        }
                        // Reading and parsing the stream also run off the main thread. Type 1 replaces
                        // the list there, type 2 rows are appended on the main thread, and message 1 or 2 is posted.
                        new Thread() {
                            public void run() {
                                readInputStream(inputsteam, type);
                            }
                        }.start();
                    } else if (code.equals("5")) {
                        toast.showToast("服务器异常！");
                    } else if (code.equals("7")) {// 网络断开报文
                        toast.showToast("网络断开！");
                    }
                    // On any failure, a load-more's page increment is undone so the next pull asks
                    // for the same page. For example, a failed request for page 3 leaves pageNum
                    // at 2.
                    if (!code.equals("1")) {
                        if (msg.arg1 == 2) {
                            pageNum--;
                        }
                        nationWideListView.stopRefresh();
                        nationWideListView.stopLoadMore();
                    }

                    break;
                // 初始化数据
                case 1:
                    // A new adapter is built because readInputStream assigned a new list object to
                    // mlistData for page 1. That replaces the list any earlier adapter held.
                    nationWideAdapter2 = new NationWideFruitAdapter2(NationWideActivity.this, mlistData, "0");
                    nationWideListView.setAdapter(nationWideAdapter2);
                    // Registers this activity as the adapter's showPupWind callback, so added
                    // quantities reach showAddNum.
                    nationWideAdapter2.setAddProdData(NationWideActivity.this);
                    //接口回调 还以用来取tv的数据
                    // 上拉刷新的 判断
                    uplaodAdapter();
                    break;
                // 刷新界面到方法
                case 2:
                    // The rows parsed on the worker thread are appended on the main thread to
                    // mlistData, the same list the adapter holds.
                    List<ProductsModel> qeruty = (List<ProductsModel>) msg.obj;
                    for (int i = 0; i < qeruty.size(); i++) {
                        mlistData.add(qeruty.get(i));
                    }
                    nationWideAdapter2.notifyDataSetChanged();
                    // 上拉刷新的 判断
                    uplaodAdapter();
                    break;
                //刷新listView 已有的内容加购物车
                case 3:
                    // 上拉刷新的 判断
                    uplaodAdapter();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 刷新适配器的方法
     */
    public void uplaodAdapter() {
        if (nationWideAdapter2 != null) {
            // 判断是否还可以上拉
            int size = nationWideAdapter2.getCount();
            // Load-more stops only when the row count equals dataNum exactly. For example, with 25
            // items at 10 per page the count goes 10, 20, 25, and load-more is turned off after
            // the third page.
            if (size == dataNum) {
                nationWideListView.setPullLoadEnable(false);
            } else {
                nationWideListView.setPullLoadEnable(true);
            }
            // Both indicators are stopped whichever gesture started the request.
            nationWideListView.stopRefresh();
            nationWideListView.stopLoadMore();
        }
    }

    /**
     * 根据网络状态 获得的文件 参数文件流
     *
     * @param inputStream
     */
    private void readInputStream(InputStream inputStream, int Type) {
        // Runs on a worker thread started by the handler, so reading the response stream stays off
        // the main thread.
        String json = Utils.readInput(inputStream);
        if (json.equals("0")) {
            handler.sendEmptyMessage(4);
        }

        // Type 1 replaces mlistData here and then posts message 1. Type 2 sends its rows as the
        // obj of message 2, so the append happens on the main thread.
        if (Type == 1) {
            // 得到数据，处理判断
            mlistData = JSONTools.anyProdTypeData(json);
            handler.sendEmptyMessage(1);
        } else if (Type == 2) {
            List<ProductsModel> qeruty = JSONTools.anyProdTypeData(json);
            handler.obtainMessage(2, qeruty).sendToTarget();
        }

    }

    // 监听返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press closes the screen the same way the back bar does.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            QuaraNiaApp.getsInstance().removeActivity(this);
            finish();
            this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }
        return false;
    }

    /**
     * 监听listvie 并调用刷新，下拉加载
     */
    class mlistlin implements CreatListView.ListViewListener {
        @Override
        public void onRefresh() {
            // 刷新 就重新请求 第一页的数据
            pageNum = 1;
            getCountryData(1);
        }

        /**
         * A pull-up requests the next page. On failure the handler rolls pageNum back.
         */
        @Override
        public void onLoadMore() {
            // 上来加载
            getCountryData(2);
        }
    }

    /**
     * The adapter calls this with the added quantity. It shows the number in a toast and reveals
     * the add-data bar with num as its text.
     */
    @Override
    public void showAddNum(int num) {
        toast.showToast("数量  " + num);
        //制动显示
        showAddXML.setVisibility(View.VISIBLE);
        // Concatenating with "" turns the int into a String, so setText shows the number instead
        // of treating it as a resource id.
        showNum.setText(""+num );

    }


}
