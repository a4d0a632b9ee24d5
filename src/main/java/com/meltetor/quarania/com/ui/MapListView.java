/*
 * Shows a Baidu map centred on the device's location and draws one marker for each store in the
 * list passed in the launching intent. onCreate sets up the map and starts a LocationClient. Its
 * listener updates the static latitude and longitude fields on each fix and moves the map there.
 * onCreate then posts message 0 so the handler turns each StoreModel into a marker that carries
 * the model in its extra info. Tapping a marker reads the model back, saves its id in
 * Constant.shop_sava_id and opens a bottom popup with the store's name, rating, logo, distance and
 * delivery range. Marker icons are collected in dbBitDes so onDestroy can recycle them after it
 * stops location and destroys the map view.
 */
package com.meltetor.quarania.com.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.StoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图主界面
 */
public class MapListView extends BaseActivity {
    // 当前定位的经纬度
    public static double latiotede = 0;
    /**
     * Written by MyLocationListenner on every fix, together with latiotede. Both are static so
     * other classes can read the last fix, and both stay 0 until the first fix arrives.
     */
    public static double longitude = 0;
    ToastUtil toast = null;
    MapView mMapView;
    BaiduMap mBaiduMap;
    LocationClient mLocClient;
    BitmapDescriptor mCurrentMarker;
    /**
     * Registered with mLocClient in onCreate before start(), so the first fix is already delivered
     * to it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    ImageView reLocationBtn;
    /**
     * 是否首次定位充值icon到中心点
     */
    boolean isFirstLoc = true;
    /**
     * 是否首次定位的标签
     */
    boolean isFirstLoc_flag = true;
    /**
     * 地图标签 添加数组清空内存
     */
    List<BitmapDescriptor> dbBitDes = new ArrayList<BitmapDescriptor>();
    /**
     * Scratch holder for the icon of the marker being built. It is nulled after each loop pass
     * once dbBitDes holds the reference.
     */
    BitmapDescriptor bdBitmap = null;
    /**
     * 设置异步加载图片的类
     */
    BitmapManager bmpManager = null;
    LatLng MeLacation = null;
    /**
     * 获得从附近店铺获得数据
     */
    List<StoreModel> resultData = null;
    LatLng latLoact = null;
    /**
     * Created on the activity's thread, so markers are added on the main thread. Only message 0
     * does any work.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 将获得的 列表标签显示到地图中
                case 0:
                    // resultData must be non-null here; it is read from the "StoreObjList" extra
                    // before message 0 is sent. Each store's lat and lng strings go through
                    // Double.valueOf, so a non-numeric value throws NumberFormatException and
                    // stops the loop.
                    for (int i = 0; i < resultData.size(); i++) {

                        // 获得数据
                        StoreModel mapParms = resultData.get(i);
                        // 获得lat
                        String lat = mapParms.getLat();
                        String lng = mapParms.getLng();
                        // 获得商城的坐标 位置
                        latLoact = new LatLng(Double.valueOf(lat),
                                Double.valueOf(lng));

                        // 编辑地图标签
                        bdBitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.loac_map_pup);

                        // zIndex 9 draws these store markers above overlays with a lower z-index.
                        OverlayOptions ooA = new MarkerOptions()
                                .position(latLoact).icon(bdBitmap).zIndex(9);
                        /**
                         * 将 数据放进标签内
                         */
                        Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
                        // The StoreModel rides on the marker in a Bundle under "StoreData", so the
                        // click listener can get the store without searching resultData.
                        Bundle db = new Bundle();
                        db.putSerializable("StoreData", mapParms);
                        mMarkerA.setExtraInfo(db);

                        // 添加标签放入集合
                        dbBitDes.add(bdBitmap);
                        // 在 onDestroy 中释放内存
                        bdBitmap = null;

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏窗口的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.location_activity_tab1);
        toast = new ToastUtil(this);
        // The bundled du_fu_icon_1 bitmap is handed to the BitmapManager that the popup uses to
        // load store logos by URL.
        bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.du_fu_icon_1));
        mMapView = (MapView) findViewById(R.id.bmapView);

        mBaiduMap = mMapView.getMap();
        // 设置地图到范围
        float zoomLevel = 12f;
        float minZoomLevel = 19f;
        // The arguments are (max, min), so zoom is limited to levels 12 through 19, and the
        // zoomTo(16) below falls inside that range.
        mBaiduMap.setMaxAndMinZoomLevel(minZoomLevel, zoomLevel);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        // The listener must be registered before start() so that no fix is missed.
        mLocClient.registerLocationListener(myListener);
        // 定位初始化
        LocationClientOption option = new LocationClientOption();
        // 是否打开gps进行定位
        option.setOpenGps(false);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 定位间隔 60 秒
        option.setScanSpan(1000 * 60);
        mLocClient.setLocOption(option);
        mLocClient.start();
        toast = new ToastUtil(this);
        toast.showToast("新界面");
        // 设置缩放级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        // Sets the initial zoom only. The centre changes later, when the location listener
        // animates to the first fix.
        mBaiduMap.setMapStatus(msu);

        // 删除 当前到加号按钮
        mMapView.removeViewAt(2);

        // 获得附近商城数据
        resultData = (List<StoreModel>) (getIntent()
                .getSerializableExtra("StoreObjList"));
        // 加载地图标签
        handler.sendEmptyMessage(0);
        // 地图导航标签点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // 获得数据
                StoreModel parmas = (StoreModel) marker.getExtraInfo()
                        .getSerializable("StoreData");
                // 将id保存
                Constant.shop_sava_id = parmas.getStoreId();
                // Each tap builds a new popup, so showPopupWindow finds it not yet showing and
                // displays it. Returning true consumes the tap, so the map does no default marker
                // handling.
                menuPopWindow mnepup = new menuPopWindow(MapListView.this,
                        parmas);
                mnepup.showPopupWindow(mMapView);
                return true;
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not read, so resultData and the markers stay as they were at first
        // creation.
        toast.showToast("旧界面");
    }

    @Override
    protected void onDestroy() {
        // Location is stopped and the location layer turned off before mMapView.onDestroy(), so no
        // fix reaches the listener once the map is torn down.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Recycles every icon descriptor the handler created, one per store marker.
        for (BitmapDescriptor bd : dbBitDes) {
            bd.recycle();
        }
        dbBitDes.clear();
        super.onDestroy();
    }

    // 实现定位监听
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // 定位结果为空时不处理
            if (location == null)
                return;

            // The coordinates are in bd09ll, as requested in onCreate. Every fix, arriving about
            // every 60 s, re-centres the map, not only the first one.
            latiotede = Double.valueOf(location.getLatitude());
            longitude = Double.valueOf(location.getLongitude());

            // 将地图中心移到当前位置
            LatLng ll = new LatLng(latiotede, longitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        }
    }

    // 监听返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press, not auto-repeats, starts LocationActivity.
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of it.
        // Returning false leaves the key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent LocVw = new Intent(this, LocationActivity.class);
            LocVw.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(LocVw);
        }
        return false;
    }

    // 地图界面 PopupWindows
    class menuPopWindow extends PopupWindow {

        // 对话框的内容 view
        private View conentView;
        /**
         * Display height and width in pixels, read in the constructor. Only w is used, to size the
         * popup.
         */
        int h = 0, w = 0;

        public menuPopWindow(Context context, StoreModel mapParms) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent because the popup window becomes its container through
            // setContentView.
            conentView = inflater.inflate(R.layout.map_pup_item, null);
            h = getWindowManager().getDefaultDisplay().getHeight();
            w = getWindowManager().getDefaultDisplay().getWidth();
            // 设置SelectPicPopupWindow的view
            this.setContentView(conentView);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(LayoutParams.WRAP_CONTENT);
            // 设置SelectPicPopupWindow弹出窗体可点击
            this.setFocusable(true);
            // Focusable and outside-touchable, together with a background drawable, let a touch
            // outside the popup or the back key dismiss it.
            this.setOutsideTouchable(true);
            this.update();
            // 实例化一个ColorDrawable颜色为透明
            ColorDrawable dw = new ColorDrawable(0x00000000);
            this.setBackgroundDrawable(dw);
            // 设置SelectPicPopupWindow弹出窗体动画效果
            this.setAnimationStyle(R.style.dialogWindowAnim);
            // 定义内部控件
            // 店名
            TextView proudtTxt = (TextView) conentView
                    .findViewById(R.id.popview_title_txt);
            RatingBar rating = (RatingBar) conentView
                    .findViewById(R.id.Map_ratingBar1);
            // 店的logo
            ImageView showImg = (ImageView) conentView
                    .findViewById(R.id.show_user_img);
            // 距离m
            TextView textJu = (TextView) conentView
                    .findViewById(R.id.popview_ju_mi);
            // 配送范围
            TextView showWit = (TextView) conentView
                    .findViewById(R.id.popview_fei_with);
            String lat = mapParms.getLat();
            String lng = mapParms.getLng();
            // 商家的星级
            String shopStar = mapParms.getStoreStar();
            // 商家店名
            String shopName = mapParms.getStoreName();

            new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            proudtTxt.setText(shopName);
            // shopStar must be a numeric string; Float.valueOf throws on anything else.
            rating.setRating(Float.valueOf(shopStar));

            String shopLogo = mapParms.getStoreLogo();

            // Delivery range in metres, shown after "配送范围:" and compared with the distance below.
            Long pei_wi = mapParms.getDistributionDistance();
            // 商家与自己位置的距离
            String withlatLot = mapParms.getDistance();
            showWit.setText(new StringBuilder().append("配送范围:").append(pei_wi)
                    .append("米").toString());
            // 判断地址
            if (Utils.checkEndsWithInStringArray(shopLogo, getResources()
                    .getStringArray(R.array.fileEndingImage))) {
                bmpManager.loadBitmap(
                        new StringBuilder().append(GlobalConstant.PhotoUrl1)
                                .append(mapParms.getStoreId())
                                .append("/smallImage/").append(shopLogo)
                                .toString(), showImg, 100, 100);
            } else {
                showImg.setImageResource(R.drawable.du_fu_icon_1);
            }
            // Truncates toward zero, not rounding: a distance of 1234.9 becomes 1234.
            Double dble = Double.valueOf(withlatLot);
            // 这里获取他没有小数点的距离
            int iLog = dble.intValue();
            String distanceStr;
            if (iLog < 1000) {
                distanceStr = new StringBuilder().append("距您 ").append(iLog)
                        .append(" 米").toString();
            } else {
                // 转换成公里
                double conversion = Math.round(iLog / 100.0) / 10.0;
                distanceStr = new StringBuilder().append("距您 ")
                        .append(conversion).append(" 公里").toString();
            }

            textJu.setText(distanceStr);
            // 通过数据 判断地址
            Long diswit = mapParms.getDistributionDistance();
            // 判断距离
            if (diswit > iLog) {
                conentView.setEnabled(true);
            } else {
                conentView.setEnabled(false);
                toast.showToast("该店不在配送范围");
            }

            // The listener is empty, so a tap on the popup content does nothing.
            conentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }
            });

        }

        public void showPopupWindow(View parent) {
            // Works as a toggle: if the popup is already showing, it is dismissed instead.
            if (!this.isShowing()) {
                // 以下拉方式显示popupwindow
                this.setHeight(LayoutParams.WRAP_CONTENT);
                this.setWidth(LayoutParams.MATCH_PARENT);

                this.setHeight(LayoutParams.MATCH_PARENT);
                // Only this last setHeight counts: a third of the screen width plus 50 px. For
                // example, a 1080 px wide screen gives 360 + 50 = 410.
                this.setHeight(w / 3 + 50);
                this.setBackgroundDrawable(new BitmapDrawable());
                // The popup is placed at the bottom of the parent's window.
                showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
            } else {
                this.dismiss();
            }
        }

    }

}
