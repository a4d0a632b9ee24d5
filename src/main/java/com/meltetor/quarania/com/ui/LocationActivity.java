/*
 * Shows nearby stores as markers on a Baidu map and as rows in a pull-to-refresh list, and opens a
 * store's detail screen from either view. initMap starts a LocationClient. Its first callback
 * centres the map on the static latiotede/longitude values and requests the first page of stores
 * on a worker thread. The raw server result comes back to the main-thread handler (what 0, 5 or
 * 2), which reads and parses the response stream on another thread. The parsed list comes back as
 * what 1, 6 or 3. The handler fills resultData, which backs both the list adapter and the markers.
 * pageNum, dataNum and resultData are shared by every request path, and Constant.storeModel and
 * Constant.isOrderFlag carry the chosen store to ShopDiatilAcitivity.
 */
package com.meltetor.quarania.com.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.ShowLocationListAdapter;
import com.meltetor.quarania.com.interfaceutil.MessageEvent;
import com.meltetor.quarania.com.interfaceutil.MessageEventListener;
import com.meltetor.quarania.com.map.EGuoApplication;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.util.ValidateTools;
import com.meltetor.quarania.com.widget.CreatListView;
import com.meltetor.quarania.com.widget.NetExeceptionDialog;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.service.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @info 附近商家地图
 */
public class LocationActivity extends BaseActivity implements MessageEventListener {

    public static int tabIndex = 0;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that instance.
     */
    public static LocationActivity locationActivity = null;
    /**
     * Filled in initMap from the saved preference or the application's last fix. The location
     * listener and intdata read it as the query coordinates; being static, it is shared by every
     * instance.
     */
    public static double latiotede = 0; // 当前纬度
    public static double longitude = 0; // 当前经度
    // 判断是否刷新操作
    private boolean ReviewPos = false;
    ToastUtil toast = null;
    private int currentTabID = 0;
    /**
     * Page index sent with each request. initData resets it to 1, ReviewPosData resets it only for
     * flagType 1, and intdata increments it before building its request.
     */
    private int pageNum = 1;
    /**
     * Each request asks for pages of 50 rows.
     */
    private int rowCount = 50;
    /**
     * Total row count, taken from the server's DATANUM only on flagType 1 responses. When the
     * adapter count reaches it, load-more is turned off. For example, DATANUM "120" is reached
     * after pages of 50, 50 and 20.
     */
    private int dataNum = 0;
    // 定位SDK的核心类
    LocationClient mLocClient;
    /**
     * Registered with mLocClient in initMap.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Only while this is true does a location callback recentre the map and fetch data. The first
     * callback clears it, and againLocation sets it again.
     */
    boolean isFirstLoc = true; // 是否是第一次定位
    boolean isFirstLoc_flag = true;// 第一次进入首页时定位
    MapView mMapView;
    BaiduMap mBaiduMap;
    BitmapDescriptor mCurrentMarker;
    /* 保存地图图片，这样可以防止图片被回收时的problem */
    List<BitmapDescriptor> dbBitDes = new ArrayList<BitmapDescriptor>();
    BitmapDescriptor bdBitmap = null;// 地图标记点
    /**
     * Backing list of the adapter and the source of the map markers. Handler cases append to it,
     * and cases 6 and the location listener clear it.
     */
    private List<StoreModel> resultData = new ArrayList<StoreModel>();
    BitmapManager bmpManager = null;// 读取本地图片工具类
    /**
     * Origin for the list-click distance check. It stays null until the first initData call.
     */
    LatLng MeLacation = null;// 当前位置经纬度
    /**
     * While false, pause, resume and destroy are forwarded to the map view.
     */
    boolean isListFlag = false; // 是否是显示列表
    private FrameLayout mFlMap; // 存放地图Layout
    private LinearLayout mLlList;// 列表布局
    private ImageView mImageMap, mImageList; // 菜单
    private Handler mHandler = new Handler();
    private int mapVisibility = View.VISIBLE; // map frame visibility before the last pause

    // 下拉刷新列表
    private CreatListView tab1ListView = null;
    private ShowLocationListAdapter adapter = null;
    /**
     * Last AnalyticalResult received in handler cases 0, 2 or 5.
     */
    AnalyticalResult resultMap = null;
    private Server server = null;
    View Dialogview = null;
    private LinearLayout backXML;
    /**
     * Latest response stream. Each reader thread receives its own final copy, so a newer response
     * overwriting this field does not change what an earlier reader consumes.
     */
    private InputStream inputstream;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        Constant.isPageShare = "1";
        locationActivity = this;
        // The Baidu map SDK must be initialised before setContentView inflates the layout holding
        // the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.location_activity_main);
        // 显示地图
        initView();
        // 初始化
        initViewPage();
    }

    /**
     * Both the list and the map layouts start visible. clicklistener later hides one of them
     * depending on the menu image tapped.
     */
    private void initView() {
        mLlList = (LinearLayout) findViewById(R.id.linerl_greate_list);
        mLlList.setVisibility(View.VISIBLE);
        mFlMap = (FrameLayout) findViewById(R.id.Linear_Context_xml);
        mFlMap.setVisibility(View.VISIBLE);
        mImageList = (ImageView) findViewById(R.id.List_group_rb_btn2);
        mImageMap = (ImageView) findViewById(R.id.Map_group_rb_btn1);
        mImageList.setOnClickListener(clicklistener);
        mImageMap.setOnClickListener(clicklistener);
    }

    /**
     * The adapter is bound to resultData, so every later notifyDataSetChanged reflects whatever
     * the handler added or cleared.
     */
    private void initViewPage() {
        server = Server.createInstance(this);
        toast = new ToastUtil(this);
        // 读取本地图片工具类
        bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.du_fu_icon_1));
        backXML = (LinearLayout) findViewById(R.id.loaction_linear_back_);
        backXML.setOnClickListener(this);
        tab1ListView = (CreatListView) findViewById(R.id.loaction_data_ListView);
        adapter = new ShowLocationListAdapter(this, resultData);
        tab1ListView.setAdapter(adapter);
        tab1ListView.setXListViewListener(new mlistlin());
        initMap();
        tab1ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // List positions are offset by one from resultData, so position 1 maps to index 0.
                StoreModel parmas= resultData.get(pos - 1);
                String lat = parmas.getLat();
                String lng = parmas.getLng();
                // Double.valueOf throws NumberFormatException if the store's lat or lng is not
                // numeric.
                LatLng latLoact = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                double dble = DistanceUtil.getDistance(MeLacation, latLoact);
                Double doubleDis = new Double(dble);
                // Distance is truncated to whole metres, so 1234.9 becomes 1234.
                int intDis = doubleDis.intValue();
                Long diswit = parmas.getDistributionDistance();// 服务器配送范围,单位米
                String storeType = parmas.getStoreType();
                Constant.storeModel = parmas;
                Intent intent = new Intent();
                intent.setClass(LocationActivity.this, ShopDiatilAcitivity.class);
                // For type "1" only the flag is set and no screen opens. Other non-null types set
                // isOrderFlag false inside the delivery range (for example, 800 m against 1000 m
                // gives false) and then open the detail screen. Comparing with diswit unboxes the
                // Long, so a null range throws NullPointerException.
                if (storeType != null) {
                    if (storeType.equals("1")) {
                        Constant.isOrderFlag = true;
                    } else {
                        if (intDis < diswit) {
                            Constant.isOrderFlag = false;
                        } else {
                            Constant.isOrderFlag = true;
                        }
                        if (parmas != null) {
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }
                    }
                }
            }
        });
    }

    /**
     * 基础按钮点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Tapping the back container finishes the screen and removes it from the application's
        // activity list.
        super.onClick(view);
        if (view == backXML) {
            finish();
            QuaraNiaApp.getsInstance().removeActivity(LocationActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map frame is hidden on every pause; onResume restores its earlier visibility.
        mapVisibility = mFlMap.getVisibility();
        mFlMap.setVisibility(View.GONE);
        if (!isListFlag) {
            // The MapView must receive the activity's pause and resume calls to manage its
            // rendering.
            mMapView.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the visibility saved in onPause, so a map hidden by the list toggle stays
        // hidden.
        mFlMap.setVisibility(mapVisibility);
        if (!isListFlag) {
            mMapView.onResume();
        }
        Constant.isPageShare = "1";
        // Network state is checked on every resume. When offline, the error dialog shows and any
        // loading dialog is dismissed.
        boolean isNetFlag = ValidateTools.isNetworkConnected(this);
        if (!isNetFlag) {
            NetExeceptionDialog.msgdialog();
            dismissBaseProDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the client first ends further location callbacks before the map is torn down.
        mLocClient.stop();
        if (!isListFlag) {
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            // With mMapView null, onReceiveLocation returns early for any fix still delivered.
            mMapView = null;
            // 防止地图图标过大，内存溢出
            if (dbBitDes.size() > 0) {
                // Recycles every marker icon descriptor that initdataMap kept.
                for (int i = 0; i < dbBitDes.size(); i++) {
                    BitmapDescriptor btimap = dbBitDes.get(i);
                    btimap.recycle();
                }
            }
        }
        // The instance check keeps a newer instance's static reference from being wiped by an
        // older one.
        if (locationActivity == this) {
            locationActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 显示店铺地图
     */
    public void initdataMap() {
        // Adds one marker per entry in resultData, each carrying its StoreModel under "StoreData"
        // for the marker click listener. The map is not cleared here: case 6 clears it before
        // calling this, case 1 does not, and case 3 never calls it, so later pages appear only in
        // the list.
        for (int i = 0; i < resultData.size(); i++) {
            StoreModel mapParms = resultData.get(i);
            String lat = mapParms.getLat();
            String lng = mapParms.getLng();
            LatLng latLoact = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            // 图标添加第一种方法
            bdBitmap = BitmapDescriptorFactory.fromResource(R.drawable.loac_map_pup);
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions ooA = new MarkerOptions().position(latLoact).icon(bdBitmap).zIndex(9);
            // 在地图上添加Marker，并显示
            Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
            Bundle db = new Bundle();
            // putSerializable requires StoreModel to be Serializable, and the marker click
            // listener casts it back.
            db.putSerializable("StoreData", mapParms);
            mMarkerA.setExtraInfo(db);
            // 防止地图图标过大 内存溢出
            dbBitDes.add(bdBitmap);
            bdBitmap = null;
        }
    }

    // 初始化地图
    public void initMap() {

        // The loading dialog stays up until a handler case or readInput's failure path dismisses
        // it.
        initBaseProDiolog("开始加载数据中...");
        mMapView = (MapView) findViewById(R.id.bmapView_lcoation);
        // 获取地图控制引擎
        mBaiduMap = mMapView.getMap();
        // 设置地图放大放小范围,最小12，最大19
        mBaiduMap.setMaxAndMinZoomLevel(19, 12);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 缩放地图大小
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
        mBaiduMap.setMapStatus(msu);
        // 去除地图放大缩小按钮
        mMapView.removeViewAt(2);

        // 坐标single Marker Listener
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker added by initdataMap carries the StoreModel under this key.
                StoreModel parmas = (StoreModel) marker.getExtraInfo().getSerializable("StoreData");
                String shopId = parmas.getStoreId();
                // Records the tapped store's id in Constant.shop_sava_id.
                Constant.shop_sava_id=shopId;
                // 显示自定义View
                menuPopWindow mnepup = new menuPopWindow(LocationActivity.this, parmas);
                mnepup.showPopupWindow(mMapView);
                // Returning true consumes the click, so the map does no default marker handling.
                return true;
            }
        });

        // 定位数据
        String lat = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_lat, String.valueOf(((EGuoApplication) getApplication()).lat));
        String log = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_lng, String.valueOf(((EGuoApplication) getApplication()).lon));
        // 首页还没保存定位时,用应用最后收到的定位
        latiotede = Double.valueOf(lat);
        longitude = Double.valueOf(log);
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        // GPS is off, so fixes come from network positioning. Callbacks repeat every 60 000 ms,
        // but only the first one after start or againLocation reloads data.
        option.setOpenGps(false);
        option.setCoorType("bd09ll"); // 设置百度经纬度坐标系格式
        option.setScanSpan(60000); // 时间60秒
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 初始化数据List
     */
    public void initListData() {
        // Re-enables load-more, stops both spinners and refreshes the rows, then turns load-more
        // off again once every row reported by dataNum is present.
        tab1ListView.setPullLoadEnable(true);
        tab1ListView.stopRefresh();
        tab1ListView.stopLoadMore();
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == dataNum) {
            setFoolInfo();
        }
    }

    /**
     * 重新定位
     */
    public void againLocation() {
        // Sets isFirstLoc and ReviewPos so the next location callback clears the list and calls
        // ReviewPosData instead of initData.
        initBaseProDiolog("开始加载数据中...");
        isFirstLoc = true;
        ReviewPos = true;
        mLocClient.requestLocation();
        mLocClient.start();
    }

    /**
     * 获取位置数据
     *
     * @param lationtde
     * @param longited
     * @param flagType  1时清空原有数据
     */
    public void initData(final double lationtde, final double longited, final int flagType) {
        // flagType 1 empties the list first. The page always restarts at 1.
        if (flagType == 1) {
            resultData.clear();
        }
        pageNum = 1;
        final HashMap<String, Object> requlstParmas = new HashMap<String, Object>();
        requlstParmas.put("CMD", "searshopObj");
        requlstParmas.put("pageNum", pageNum); // 页面号码
        requlstParmas.put("rowCount", rowCount); // 页面显示数据多少条
        requlstParmas.put("lng", longited); // 经度
        requlstParmas.put("lat", lationtde); // 纬度
        // Updated even when offline, so list clicks measure from these coordinates.
        MeLacation = new LatLng(lationtde, longited);
        boolean isNetFlag = ValidateTools.isNetworkConnected(this);
        if (isNetFlag) {
            // The blocking request runs on a worker thread and is handed to the main thread as
            // what 0. arg1 carries flagType so the handler knows whether to read DATANUM.
            new Thread() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.arg1 = flagType;
                    msg.what = 0;
                    // The response travels in msg.obj, so the handler reads this request's own
                    // result even when requests overlap.
                    msg.obj = server.oldHttpMethdoServer(requlstParmas);
                    handler.sendMessage(msg);
                }
            }.start();
        } else {
            // The loading dialog is not dismissed on this path.
            NetExeceptionDialog.msgdialog();
        }
    }

    /**
     * 重新定位获取位置数据
     *
     * @param lationtde
     * @param longited
     * @param flagType  1时从第一页开始
     */
    public void ReviewPosData(final double lationtde, final double longited, final int flagType) {
        // Sends the same query through sendServer with result code 5, which leads to case 6
        // replacing the whole list and map. The list itself is not cleared here; the location
        // listener does that before calling.
        if (flagType == 1) {
            pageNum = 1;
        }
        final HashMap<String, Object> requlstParmas = new HashMap<String, Object>();
        requlstParmas.put("CMD", "searshopObj");
        requlstParmas.put("pageNum", pageNum); // 页面号码
        requlstParmas.put("rowCount", rowCount); // 页面显示数据多少条
        requlstParmas.put("lng", longited); // 经度
        requlstParmas.put("lat", lationtde); // 纬度
        boolean isNetFlag = ValidateTools.isNetworkConnected(this);
        if (isNetFlag) {
            new Thread() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.arg1 = flagType;
                    msg.what = 5;
                    msg.obj = server.sendServer("searshopObj", requlstParmas);
                    handler.sendMessage(msg);
                }
            }.start();
        } else {
            NetExeceptionDialog.msgdialog();
        }
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // mlistlin calls this right after issuing a request, so the spinners stop and the
        // timestamp is recorded before the response arrives.
        tab1ListView.stopRefresh();
        tab1ListView.stopLoadMore();
        uploadTime();
        String datetime = SharedPreferencesSave.getInstance(this).getStringValue(Constant.updataTimeLocatoin1, "");
        tab1ListView.setRefreshTime(datetime);
    }

    /**
     * 列表加载完毕
     */
    private void setFoolInfo() {
        // Called once the adapter holds dataNum rows, so pulling up no longer requests more pages.
        tab1ListView.stopRefresh();
        tab1ListView.stopLoadMore();
        tab1ListView.setPullLoadEnable(false);
    }

    /**
     * 加载更多数据
     *
     * @param flag
     */
    public void intdata(final int flag) {
        // Builds the next-page request from the static coordinates, not MeLacation, and does not
        // check the network first. The result goes to case 2, which does not read arg1.
        final HashMap<String, Object> requlstParmas = new HashMap<String, Object>();
        requlstParmas.put("CMD", "searshopObj");
        pageNum++;
        requlstParmas.put("pageNum", pageNum); // 页面号码
        requlstParmas.put("rowCount", rowCount); // 页面显示数据多少条
        requlstParmas.put("lng", longitude); // 经度
        requlstParmas.put("lat", latiotede); // 纬度
        new Thread() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.arg1 = flag;
                msg.obj = server.oldHttpMethdoServer(requlstParmas);
                msg.what = 2;
                handler.sendMessage(msg);
            }

        }.start();
    }

    // 流转换string
    public void readInput(InputStream inputstream, int flag) {
        // Runs on a worker thread. It reads the whole body into one string with line breaks
        // dropped, URL-decodes it as UTF-8 and parses it. Flags 1, 2 and 3 map to handler codes 1,
        // 3 and 6; callers in this class pass only these three.
        StringBuilder sb = new StringBuilder();
        String line = "";
        int handValus = 0;
        if (flag == 1) {
            handValus = 1;
        } else if (flag == 2) {
            handValus = 3;
        } else if (flag == 3) {
            handValus = 6;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputstream));
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputstream.close();
            String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
            // A body of "0" is treated as no data and reaches case 4. For flag 3, the clear is
            // posted before message 4, so the list empties before the toast.
            if (!(jsonStr.equals("0")) && jsonStr != null) {
                // This local list shadows the field and travels in msg.obj, so the field is
                // changed only in handleMessage.
                List<StoreModel> resultData = JSONTools.AnyJson(jsonStr);
                Message msg = new Message();
                msg.obj = resultData;
                msg.what = handValus;
                handler.sendMessage(msg);
            } else {
                if (flag == 3) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Here resultData is the field, cleared on the handler's thread.
                            resultData.clear();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                handler.sendEmptyMessage(4);
            }
        } catch (IOException e1) {
            // On a read failure only the loading dialog is dismissed, and the list is left
            // unchanged.
            e1.printStackTrace();
            try {
                inputstream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissBaseProDialog();
                }
            });
        }
    }

    /**
     * Created as a field initialiser with the activity on the main thread, so handleMessage runs
     * there. Codes 0, 2 and 5 carry raw server results; 1, 3 and 6 carry parsed store lists; 4
     * means an empty response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    resultMap = (AnalyticalResult) msg.obj;
                    String code = resultMap.getCODE();
                    // Code "1" hands the stream to readInput with flag 1. Codes 0, 5 and 7 show a
                    // toast and dismiss the dialog, and any other code changes nothing.
                    if (code.equals("1")) { // 服务器有数据
                        inputstream = resultMap.getInput();
                        final InputStream input = inputstream;
                        int type = msg.arg1;
                        if (type == 1) {
                            String dataNums = resultMap.getDATANUM();
                            // Integer.valueOf throws if DATANUM is null or not numeric.
                            dataNum = Integer.valueOf(dataNums);
                        }
                        // Reading the stream is blocking I/O, so it runs off the main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                readInput(input, 1);
                            }
                        }.start();
                    } else if (code.equals("0")) { // 服务器没有数据
                        toast.showToast("获取数据失败");
                        dismissBaseProDialog();
                    } else if (code.equals("5")) {
                        dismissBaseProDialog();
                        toast.showToast("获取数据失败");
                    } else if (code.equals("7")) {
                        dismissBaseProDialog();
                        toast.showToast("与服务器断开连接,请检查网络!");
                    }
                    break;
                case 1:
                    @SuppressWarnings("unchecked")
                    List<StoreModel> resultData1 = (List<StoreModel>) msg.obj;
                    // First-page result: entries are appended, then the list and markers are
                    // refreshed.
                    for (int i = 0; i < resultData1.size(); i++) {
                        StoreModel mapParms = resultData1.get(i);
                        resultData.add(mapParms);
                    }
                    if (resultData != null) {
                        initListData();
                        // 显示店铺地图
                        initdataMap();
                    }
                    dismissBaseProDialog();
                    break;
                // Empty-response path from readInput.
                case 4:
                    dismissBaseProDialog();
                    toast.showToast("没有数据");
                    break;
                // 加载更多的时候刷新
                case 2:
                    // Load-more result. Only code "1" reads the stream; no loading dialog is
                    // involved on this path.
                    resultMap = (AnalyticalResult) msg.obj;
                    String upCode = resultMap.getCODE();
                    if (upCode.length() > 0) { // 服务器有数据
                        if (upCode.equals("1")) {
                            inputstream = resultMap.getInput();
                            final InputStream input = inputstream;
                            new Thread() {
                                @Override
                                public void run() {
                                    // Flag 2 makes readInput answer with code 3.
                                    readInput(input, 2);
                                }
                            }.start();
                        } else if (upCode.equals("0")) { // 服务器没有数据
                            toast.showToast("获取数据失败");
                        } else if (upCode.equals("5")) {
                            toast.showToast("获取数据失败");
                        }
                    }
                    break;
                case 3:
                    // Load-more rows are appended to the list only. For example, with dataNum 120
                    // and 100 rows already present, a 20-row page reaches 120 and disables
                    // load-more.
                    @SuppressWarnings("unchecked")
                    List<StoreModel> resultData2 = (List<StoreModel>) msg.obj;
                    if (resultData2 != null) {
                        for (int i = 0; i < resultData2.size(); i++) {
                            resultData.add(resultData2.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        if (adapter.getCount() == dataNum) {
                            setFoolInfo();
                        }
                    }
                    break;
                // 接口5
                case 5:
                    // Same handling as case 0, except the stream is read with flag 3, which leads
                    // to case 6.
                    resultMap = (AnalyticalResult) msg.obj;
                    String code1 = resultMap.getCODE();
                    if (code1.equals("1")) { // 服务器有数据
                        inputstream = resultMap.getInput();
                        final InputStream input = inputstream;
                        int type = msg.arg1;
                        if (type == 1) {
                            String dataNums = resultMap.getDATANUM();
                            dataNum = Integer.valueOf(dataNums);
                        }
                        new Thread() {
                            @Override
                            public void run() {
                                readInput(input, 3);
                            }
                        }.start();
                    } else if (code1.equals("0")) { // 服务器没有数据
                        toast.showToast("获取数据失败");
                        dismissBaseProDialog();
                    } else if (code1.equals("5")) {
                        dismissBaseProDialog();
                        toast.showToast("获取数据失败");
                    } else if (code1.equals("7")) {
                        dismissBaseProDialog();
                        toast.showToast("与服务器断开连接,请检查网络!");
                    }
                    break;
                //重新定位接口５回调
                case 6:
                	// Replaces rather than appends: map overlays and list rows are cleared before
                	// the new page is added and markers are redrawn.
                	dismissBaseProDialog();
                	mBaiduMap.clear();
                	resultData.clear();
                    @SuppressWarnings("unchecked")
                    List<StoreModel> resultData3 = (List<StoreModel>) msg.obj;
                    if (resultData3 != null) {
                        for (int i = 0; i < resultData3.size(); i++) {
                        	resultData.add((resultData3).get(i));
                        }
                        if (resultData != null) {
                            initListData();
                            // 显示店铺地图
                            initdataMap();
                        }
                    }
                    break;
            }
        }

    };

    /**
     * android事件点击切换
     */
    private View.OnClickListener clicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View key) {
            // Shows one of the two layouts, hides the other and swaps both menu images to mark the
            // active view.
            switch (key.getId()) {
                case R.id.List_group_rb_btn2: // 显示列表
                    mFlMap.setVisibility(View.GONE);// 隐藏地图
                    mLlList.setVisibility(View.VISIBLE);
                    mImageMap.setBackgroundResource(R.drawable.map_menu_02);
                    mImageList.setBackgroundResource(R.drawable.list_menu_01);
                    break;
                case R.id.Map_group_rb_btn1: // 显示地图
                    mLlList.setVisibility(View.GONE);// 隐藏列表
                    mFlMap.setVisibility(View.VISIBLE);
                    mImageMap.setBackgroundResource(R.drawable.map_menu_01);
                    mImageList.setBackgroundResource(R.drawable.list_meun_02);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Only the fix's accuracy radius is taken from location. The marker coordinates come
            // from the static latiotede/longitude values and the direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(latiotede).longitude(longitude).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // Later periodic fixes only update the location indicator. The first one after start
            // or againLocation also recentres the map and loads data.
            if (isFirstLoc) {
                LatLng ll = new LatLng(latiotede, longitude);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u); // 定位到成功后的位置
                isFirstLoc = false;
                // After a pull-to-refresh relocation, the list is emptied immediately and the
                // replacing query goes through ReviewPosData.
                if (ReviewPos) { // 重新定位数据
                    resultData.clear();
                    adapter.notifyDataSetChanged();
                    // 设置定位到当前位置
                    ReviewPos = false;
                    ReviewPosData(latiotede, longitude, 1);
                } else {
                    // 获取网络数据
                    initData(latiotede, longitude, 1);
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * @Description 多层分模块视图适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Pages shown by the pager, in position order.
         */
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);

            // The page view itself serves as the key object, which isViewFromObject matches by
            // identity.
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    // 显示自定义的View
    class menuPopWindow extends PopupWindow {

        private View conentView;
        /**
         * Screen height and width in pixels. w sets the popup height in showPopupWindow.
         */
        int h = 0, w = 0;

        @SuppressWarnings("deprecation")
        public menuPopWindow(Context context, StoreModel mapParms) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 加载布局
            conentView = inflater.inflate(R.layout.map_pup_item, null);
            // The context must be an Activity for this cast; here it is always
            // LocationActivity.this.
            h = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
            w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            // 设置布局
            setContentView(conentView);
            // 设置窗口体大小
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // 设置焦点
            setFocusable(true);
            // 单击空白处使其消失
            setOutsideTouchable(true);
            // 刷新
            update();
            // The leading zero makes this an octal literal equal to 0, a fully transparent colour.
            ColorDrawable dw = new ColorDrawable(0000000000); // 设置背景颜色
            setBackgroundDrawable(dw);
            // 设置弹出窗口动画
            setAnimationStyle(R.style.dialogWindowAnim);
            // 标题，简介
            TextView proudtTxt = (TextView) conentView.findViewById(R.id.popview_title_txt);
            RatingBar rating = (RatingBar) conentView.findViewById(R.id.Map_ratingBar1);
            ImageView showImg = (ImageView) conentView.findViewById(R.id.show_user_img);
            TextView textJu = (TextView) conentView.findViewById(R.id.popview_ju_mi);
            TextView showWit = (TextView) conentView.findViewById(R.id.popview_fei_with);
            String lat = mapParms.getLat();
            String lng = mapParms.getLng();
            final String shopStar = mapParms.getStoreStar();
            String shopName = mapParms.getStoreName();
            LatLng latLoact = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            proudtTxt.setText(shopName);
            // Float.valueOf throws if the star rating is null or not numeric.
            rating.setRating(Float.valueOf(shopStar));
            String shopLogo = mapParms.getStoreLogo();
            Long peiWi = mapParms.getDistributionDistance();
            String withlatLot = mapParms.getDistance();
            showWit.setText("配送范围:" + peiWi + "米");
            // The logo is loaded from the remote path only when its name ends with one of the
            // image extensions in the resource array. Otherwise the default icon is shown.
            if (Utils.checkEndsWithInStringArray(shopLogo, getResources().getStringArray(R.array.fileEndingImage))) {
                bmpManager.loadBitmapDeful(GlobalConstant.PhotoUrl1 + mapParms.getStoreId()
                        + "/smallImage/" + shopLogo, showImg);
            } else {
                showImg.setImageResource(R.drawable.du_fu_icon_1);
            }
            final String distanceStr;
            // Uses the server-supplied distance string, truncated to whole metres, rather than
            // computing one from MeLacation.
            Double dble = Double.valueOf(withlatLot);
            int intDis = dble.intValue();
            if (intDis < 1000) { // 显示单位为米
                distanceStr = "距您 " + intDis + " 米";
            } else {
                // 显示单位为公里，保留一位小数
                double distanceDouble = (Math.round(intDis / 100.0)) / 10.0;
                distanceStr = "距您 " + distanceDouble + " 公里";
            }
            textJu.setText(distanceStr);
            Long diswit = mapParms.getDistributionDistance();// 商店配送范围
            // 判断商家类型
            String type = mapParms.getStoreType();
            // Building the popup already sets the global order flag for this store. A null type
            // disables the content view; other types enable it, and a range of 1500 m with 800 m
            // distance sets the flag false.
            if (type != null) {
                if (type.equals("1")) {
                    Constant.isOrderFlag = true;
                } else {
                    if (diswit > intDis) {
                        Constant.isOrderFlag = false; // 不能下单
                        conentView.setEnabled(true);
                    } else {
                        conentView.setEnabled(true);
                        Constant.isOrderFlag = true; // 可以下单
                    }
                }
            } else {
                conentView.setEnabled(false);
            }
            // Touches on a disabled view do not trigger this listener, so stores with a null type
            // cannot be opened from the popup.
            conentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    Constant.storeModel = mapParms;
                    intent.setClass(LocationActivity.this, ShopDiatilAcitivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            });
        }

        // 显示方式
        public void showPopupWindow(View parent) {
            // Acts as a toggle: a hidden popup is shown and a visible one is dismissed. Of the
            // repeated setHeight calls the last wins, so a 1080-pixel-wide screen gives 1080/3 +
            // 50 = 410.
            if (!this.isShowing()) {
                this.setHeight(LayoutParams.WRAP_CONTENT);
                this.setWidth(LayoutParams.FILL_PARENT);
                this.setHeight(LayoutParams.FILL_PARENT);
                this.setHeight(w / 3 + 50);
                // 设置显示的位置
                this.setBackgroundDrawable(new BitmapDrawable());
                this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
            } else {
                this.dismiss();
            }
        }
    }

    /**
     * Pull-to-refresh reruns location, which leads to ReviewPosData, and load-more fetches the
     * next page. Both run after a 2000 ms delay on the main thread.
     */
    class mlistlin implements CreatListView.ListViewListener {
        @Override
        public void onRefresh() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    againLocation();
                    onLoad();
                }
            }, 2000);

        }

        @Override
        public void onLoadMore() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Flag 2 is stored in arg1, but case 2 does not read it.
                    intdata(2);
                    onLoad();
                }
            }, 2000);
        }
    }

    /**
     * 保存刷新时间
     */
    public void uploadTime() {
        // Stored under Constant.updataTimeLocatoin1, which onLoad reads back for the list header.
        Date data = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(data);
        SharedPreferencesSave.getInstance(this).saveStringValue(Constant.updataTimeLocatoin1,
                currentTime);
    }

    /**
     * Required by MessageEventListener; this activity ignores every event.
     */
    @Override
    public void handleMessageEvent(MessageEvent event) {
    }
}
