/*
 * Sets up process-wide services at startup: a Volley request queue, the image loader, push
 * messaging, and a location client whose listener stores each fix and forwards it. onCreate
 * publishes the instance through a static field. As a result, getInstance and the request classes
 * that reach the queue through it work only after onCreate has run. Location fixes flow from the
 * LocationClient to MyLocationListener, which writes the shared lat and lon fields and then calls
 * the initData callback set by setinitView.
 */
package com.meltetor.quarania.com.map;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.meltetor.quarania.com.util.DisplayImageConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class EGuoApplication extends Application {

	private RequestQueue mRequestQueue;
	/**
	 * Receives every location fix. It must be set through setinitView before the first fix
	 * arrives, because onReceiveLocation calls it without a null check.
	 */
	initData minit=null;
	/**
	 * Set in onCreate, so getInstance returns null if called before the application has been
	 * created.
	 */
	private static EGuoApplication getEGuoApplication;
	public GeofenceClient mGeofenceClient;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public TextView mLocationResult, logMsg;
	public final ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Last received coordinates; both stay 0.0 until the first location fix arrives.
	 */
	public double lat = 0.0, lon = 0.0;

	/**
	 * 获取实例
	 * 
	 * @return 返回本Application对象
	 */
	public static synchronized EGuoApplication getInstance() {

		return getEGuoApplication;
	}

	/**
	 * 获取请求队列
	 * 
	 * @return 返回请求队列对象
	 */
	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	/**
	 * The static instance and the request queue are assigned before anything else, so requests
	 * built later through getInstance find a queue. The image loader gets a 50 * 1024 * 1024 =
	 * 52,428,800 byte disk cache, a 2,097,152 byte memory cache, and LIFO order, so the most
	 * recently requested image loads first.
	 */
	@Override
	public void onCreate() {
		// 实例化父类
		super.onCreate();
		// 全局静态变量
		getEGuoApplication = this;
		// 建立Volley请求队列
		mRequestQueue = Volley.newRequestQueue(this);
		// 关闭请求日志
		VolleyLog.DEBUG = false;
		// 初始化图像加载
		initImageLoader(getApplicationContext());
		JPushInterface.init(this);
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mGeofenceClient = new GeofenceClient(getApplicationContext());
	}

	/**
	 * 初始化图像加载类
	 * 
	 * @param context 上下文
	 */
	public static void initImageLoader(Context context) {
		// 获取配置构建器
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				// 线程优先级
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 运行时禁止将不同大小的图片保存在内存中
				.denyCacheImageMultipleSizesInMemory()
				// 设置缓存文件名
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				// 磁盘缓存大小
				.diskCacheSize(50 * 1024 * 1024)
				// 内存缓存
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.diskCacheFileCount(100)
				// 任务处理顺序
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 调试日志
				.writeDebugLogs()
				// 默认图像加载显示配置
				.defaultDisplayImageOptions(DisplayImageConfig.defaultOptions)
				.build();
		// 初始化图像加载器
		ImageLoader.getInstance().init(config);
	}
 
	/**
	 * Only one callback is held; a later call replaces the earlier one, so only the last
	 * registered receiver gets fixes.
	 */
	public void setinitView(initData initData){
		minit = initData;
	}
	
	public interface initData {
	    void showAddNum(double lat , double lon , String ciry);
	}
	/**
	 * A non-static inner class, so it can write the application's lat and lon fields directly.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			lat = location.getLatitude();
			lon = location.getLongitude();
			String ciry = location.getCity();
			// The fields are updated before the callback runs, so code reading lat and lon inside
			// showAddNum already sees the new values.
			minit.showAddNum(lat,lon,ciry);
		}

	}

	/**
	 * 显示请求字符串
	 * 
	 * @param str
	 */
	public void logMsg(String str) {
		// Nothing happens while mLocationResult is unset, and any exception from setText is
		// printed and swallowed.
		try {
			if (mLocationResult != null) {
				mLocationResult.setText(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public double setLongitude(Double longitude2){
		return longitude2;
	}
	
	public double setLatitude(Double latitude2){
		return latitude2;
	}
}
