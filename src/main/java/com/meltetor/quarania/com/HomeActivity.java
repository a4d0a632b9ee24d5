/*
 * Runs the app's home screen: a looping, auto-scrolling poster pager with indicator dots, a
 * four-entry shortcut grid, and three grids filled from one server request. Startup registers the
 * activity with the application's shared location client. The first fix that arrives with a live
 * network stores the coordinates and city, then calls initServerDataMetd, which sends the request
 * on a worker thread. The reply reaches requstHandler as message 0 and is parsed on a second
 * worker thread by readInputStreamMethod. Each non-empty list comes back as its own message, so
 * adapters are built on the main thread. Picking a city from the city list repeats the same load
 * for that city.
 */
package com.meltetor.quarania.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.BitmapUtils;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.adapter.HomePriceShowAdapter;
import com.meltetor.quarania.com.adapter.HomeSlidesAdapter;
import com.meltetor.quarania.com.adapter.Nation_WideList_Adapter;
import com.meltetor.quarania.com.adapter.citywide_list_Adapter;
import com.meltetor.quarania.com.adapter.gird_Adapter;
import com.meltetor.quarania.com.fragment.DetailActivity;
import com.meltetor.quarania.com.map.EGuoApplication;
import com.meltetor.quarania.com.map.EGuoApplication.initData;
import com.meltetor.quarania.com.ui.CityListActivity;
import com.meltetor.quarania.com.ui.CityWideActivity;
import com.meltetor.quarania.com.ui.LocationActivity;
import com.meltetor.quarania.com.ui.LoginActivity;
import com.meltetor.quarania.com.ui.NationWideActivity;
import com.meltetor.quarania.com.ui.ShakeActivity;
import com.meltetor.quarania.com.ui.ShopDiatilAcitivity;
import com.meltetor.quarania.com.ui.ViewpageItemActivity;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.util.ValidateTools;
import com.meltetor.quarania.com.widget.AutoScrollViewPager;
import com.meltetor.quarania.com.widget.CustomScrollView;
import com.meltetor.quarania.com.widget.MyGridView;
import com.meltetor.quarania.com.widget.NetExeceptionDialog;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.IndexObject;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.SlideModel;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.service.Server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页
 * 
 */
public class HomeActivity extends BaseActivity implements OnClickListener,initData {
	/**
	 * The adapter reports Integer.MAX_VALUE pages and maps each page to posterImage by modulo, so
	 * the pager loops without end.
	 */
	private AutoScrollViewPager mPosterPager;
	
    LinearLayout nation_express_layout2,city_distribution_layout2;
	private TextView mTvSearch;
	private  Context mContext;
	private  FrameLayout mFramlay;
    /** 定位地址 */
    private TextView locationShowText;
   /** 片区名称 */
    private TextView fragMentNameText;
	HomeSlidesAdapter  quanAdapter = null;
    HomePriceShowAdapter cityAdapter = null;
    private ImageView locationImage;
    /**
     * In this class these are written only when showAddNum accepts a fix, and initServerDataMetd
     * reads them as request parameters; before any fix they hold the default 0.0.
     */
    public static double latiotede;//纬度
    public static double  longitude;//经度
    private DisplayMetrics dm;
    public LocationClient mLocationClient = null;
    MyGridView listGried = null;
    /**
     * Gate for showAddNum: while true, the next fix starts a load and then clears it, so later
     * periodic fixes are ignored until a pull on the scroll view sets it again.
     */
    boolean isFirstLoc=true;	
    boolean isFirstFlag=false;
    private int width=0;
    private int height=0;
    BitmapManager bmpManager=null;
    /**
     * Request parameters reused for every load: cleared and refilled on the main thread, then read
     * by the worker thread in initServerDataMetd.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    private Server server = null;
    private ToastUtil toast = null;
    private IndexObject homeparmas=null;//返回结果值
    List<SlideModel> sildList = null;//滑动图片
    List<SlideModel> coumList = null;//惠民特惠
    List<ProductsModel> cityList = null;//同城配送
    List<StoreModel> loactionList = null;//实时定位集合
    private LinearLayout mLineaMap=null;
    /**
     * City for the city-wide screen: null until a fix or a city pick, and set to the placeholder
     * "定位中..." by onClick if still null.
     */
    private String ciryLoctionName =null;
    private CustomScrollView mScrollview;//滑动界面
	MyGridView guanListView = null;
	MyGridView cityGridView = null;
	private MyGridView real_time_gridview;
    private LinearLayout  pointsLayout;//点的容器
    private ViewGroup  prodGroup;//包含图片视图信息
    private ImageView[]  tips;
    private ImageView[] mImageViews;
    View view;
    private gird_Adapter grid_adapter;
    private citywide_list_Adapter city_adapter;
    private Nation_WideList_Adapter nation_adapter;
    private ListView city_wide_listview;
    private ListView nation_wide_listview;
    private  int num = 0;//记录当前滑动的图片索引
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    /**
     * Icons for the shortcut grid, matched by index to the list_distribution strings, so that
     * string array may hold at most four entries or initLineGridView throws
     * ArrayIndexOutOfBoundsException; the same order fixes what clickListener opens for positions
     * 0 to 3.
     */
    private int[] icons = { R.drawable.index_02, R.drawable.index_01,
    		R.drawable.index_03, R.drawable.yaoyiyao};
    LatLng MeLacation=null;//定位到的点
    Handler  mHandler;
    LinearLayout mLinlRealTime=null;
    private Dialog dialog=null;
    private BitmapUtils bitmapUtils = null;
    /**
     * Last selected pager position, not reduced; initPoints takes it modulo the slide count to
     * choose the red dot, so a reload keeps the highlight on the current slide.
     */
    private int index = 0;
    private List<String> posterImage = null;
    private List<ImageView> points = null;
    private Context context;
    /**
     * Auto-scroll delay in milliseconds handed to the pager in initPoster.
     */
    private int interval = 2000;
    private View.OnClickListener   clickListenerSeach  = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent  intent  = new  Intent(mContext,SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
		}
	};
	
	
    /**
     * Taps on the offers grid; position indexes coumList, which message 2 sets together with the
     * adapter, so list and grid hold the same items.
     */
    private  OnItemClickListener guanClickListener = new  OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		   SlideModel	prodcut =  coumList.get(position);
		   
		   String prType  =  prodcut.getIsPro();
		   
		   /*是否参加活动  */
		   String  sharType =  prodcut.getIsShare();
		   // A null IsPro makes the tap do nothing; "Y" (any case) opens product detail with
		   // CarType "0", any other value opens a web page.
		   if(prType!=null){
			   if(prType.equalsIgnoreCase("Y")){  //商品类型
				   ProductsModel  prodeuctsModel =  prodcut.getProdeuctsModel();
					Intent intent = new Intent();
				   intent.putExtra(Constant.bundlerKey, prodeuctsModel);
				   intent.putExtra("CarType", "0");
					intent.setClass(HomeActivity.this, DetailActivity.class);
					startActivity(intent);
			   }else{   //网页类型
				   Intent intent  = new Intent();
				  
				   /**是否是点击分享区域    */
				   if(sharType.equalsIgnoreCase("Y")){
					   intent.putExtra("huodong","Y");
					   SharedPreferencesSave.getInstance(HomeActivity.this).saveStringValue("hdtype", prodcut.getSortid()+""); 
					   intent.putExtra("urlShare",prodcut.getUrlShare());
				   }else{
					   
					   /**分享标示参数   */
					   intent.putExtra("urlShare", ""); 
					   intent.putExtra("huodong","N");
				   }
				   /**判断是否已经登陆    */
				    Boolean flag=	 SharedPreferencesSave.getInstance(HomeActivity.this).getBooleanValue(Constant.isLoginFlag,false);
				    
				   /*当用户未登陆且是活动的分享区域   */
				     if(!flag&&sharType.equalsIgnoreCase("Y")){
				    	   intent= new Intent();
						   intent.setClass(mContext, LoginActivity.class);
						   startActivity(intent);
						   overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
						   Toast.makeText(HomeActivity.this, "你尚未登陆!",Toast.LENGTH_SHORT).show(); 
				       }else{
				    	   intent.putExtra("url_Path",prodcut.getUrl());
				    	   intent.putExtra("name",prodcut.getName()); 
					       intent.setClass(HomeActivity.this, ViewpageItemActivity.class);
					       startActivity(intent);
					    
					}            
			   }
			}
		}
    };
	
    /**
     * Taps on the city-delivery grid open product detail with CarType "1", unlike the "0" used by
     * offers and posters.
     */
    private   OnItemClickListener  cityClickListener  = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		   ProductsModel	prodcut =  cityList.get(position);
		   Intent  intent = new Intent();
		   intent.putExtra(Constant.bundlerKey,prodcut);
		   intent.putExtra("CarType","1");
	       intent.setClass(mContext, DetailActivity.class);
		   HomeActivity.this.mContext.startActivity(intent);
		}
	};
    
    
    private  OnItemClickListener   clickListener  = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			   Intent  intent  = new Intent();
			   // Positions follow the icons order: 0 nationwide, 1 city-wide, 2 location screen, 3
			   // shake screen.
			   switch(position){
			   case 0 :
				   intent.setClass(mContext, NationWideActivity.class);
				   startActivity(intent);
				   break;
			   case 1:
				   // The city-wide screen needs a real city name; both null and the placeholder
				   // show a toast instead.
				   if(ciryLoctionName!=null&&!"定位中...".equals(ciryLoctionName)){
					   intent.setClass(mContext, CityWideActivity.class);
					   intent.putExtra("cityName", ciryLoctionName);
					   startActivity(intent);
				   }else{
					   toast.showToast("定位中...");
				   }
				break;
			   case 2:
				   intent.setClass(mContext, LocationActivity.class);
				   startActivity(intent);
				   break;
			   case 3:
				   intent.setClass(mContext, ShakeActivity.class);
				   startActivity(intent);
			   }
			
		}
	}; 
	
    /**
     * Created on the main thread, so every case runs there. Codes: 0 raw server result, 1 poster
     * slides, 2 offers, 3 city products, 4 stores, 5 "no data" toast, 7 dismiss the loading
     * dialog.
     */
    private  Handler  requstHandler   = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what){
    			case 0:		//请求数据返回
    				AnalyticalResult res = (AnalyticalResult) msg.obj;
    				String  code = res.getCODE();
    				// CODE "1" is success; "0", "5" and "7" each show their message and dismiss
    				// the loading dialog here. On success the dialog stays up until
    				// readInputStreamMethod sends message 7.
    				if(code.equals("0")){
    					toast.showToast("获取数据失败");
    					dismissBaseProDialog();
    				}else if(code.equals("1")){	
    					final InputStream stream =  res.getInput();
    					int what =  msg.arg1;
    					// Reading and parsing the stream can block, so it runs on another new
    					// thread rather than inside the handler.
    					new Thread(){

    						@Override
    						public void run() {
    							readInputStreamMethod(stream);
    						};
    					}.start();
    				}else if(code.equals("5")){
    					toast.showToast("服务器异常");
    					dismissBaseProDialog();
    				}else if(code.equals("7")){
    					toast.showToast("网络断开连接");
    					dismissBaseProDialog();
    				}
    				break;
    	        case 1:
    	        	//添加顶部滚动动画
    	        	
    	        	sildList = (List<SlideModel>) msg.obj;
    	        	// The poster frame appears only once slides arrive; initPoints must run before
    	        	// initPoster because the adapter and the page listener index posterImage and
    	        	// points.
    	        	mFramlay.setVisibility(View.VISIBLE);
    	        	initPoints();
    				initPoster();
    	        	break;
    			case 2:
    				/**惠民特惠   */
    			   coumList = (List<SlideModel>) msg.obj;
    			   // A new adapter per load, so a second load fully replaces what the grid shows.
    			   quanAdapter = new HomeSlidesAdapter(HomeActivity.this,coumList, 0);
    			   guanListView.setAdapter(quanAdapter);
    			   break;
    			case 3:
    				/**同城配送   */
    				cityList = (List<ProductsModel>) msg.obj;
    				cityAdapter = new HomePriceShowAdapter(HomeActivity.this,cityList,1);
    				cityGridView.setAdapter(cityAdapter);
    				break;
    			case 4:
    				/**实时定位   */
    				loactionList = (List<StoreModel>) msg.obj;
    				grid_adapter = new gird_Adapter(mContext,loactionList,dm);
    				real_time_gridview.setAdapter(grid_adapter);
    				break;
    			case 5:
    				toast.showToast("暂无数据");//数据为空
    			break;
    			case 7:
    				dismissBaseProDialog();
    		}
    	}
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab1_action_main);
		
		mContext=this;
		// initView starts location before initViewPager creates posterImage and points; this is
		// fine because handler messages are processed only after onCreate returns on the main
		// thread.
		initView();
		initViewPager();

	}
   
	private void initViewPager() {
		context = this;
		mPosterPager = (AutoScrollViewPager) findViewById(R.id.poster_pager);
		pointsLayout = (LinearLayout) findViewById(R.id.points);
		points = new LinkedList<ImageView>();
		posterImage = new LinkedList<String>();
		bitmapUtils = new BitmapUtils(context, getCacheDir().getPath(), 1024, 1024);
	}

	/**
	 * Rebuilds the image URLs and one dot per slide, clearing old dots first so reloads don't
	 * stack them. Example: 3 slides and index 7 give 7 % 3 = 1, so the second dot is red.
	 */
	private void initPoints() {
		if (sildList != null) {
			posterImage.clear();
			int i;
			for (i = 0; i < sildList.size(); i++) {
				String url = GlobalConstant.PhotoUrl1 + sildList.get(i).getImage();
				posterImage.add(url);
			}
			LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(8, 15, 8, 15);
			points.clear();
			pointsLayout.removeAllViews();
			for (i = 0; i < posterImage.size(); i++) {
				ImageView point =  new  ImageView(context);
				if (i == index % posterImage.size()) {
					point.setBackgroundResource(R.drawable.app_button_red_checked);
				} else {
					point.setBackgroundResource(R.drawable.app_button_white_normal);
				}
				points.add(point);
				pointsLayout.addView(point);
			}
		}
	}

	private void initPoster() {
		ViewGroup.LayoutParams params =  mPosterPager.getLayoutParams();
		// Poster height is half the screen width, e.g. 1080 px wide gives 540 px.
		params.height =  (int) (dm.widthPixels * 2.5 / 5);
		params.width =   dm.widthPixels;
		mPosterPager.setLayoutParams(params);
		mPosterPager.setAdapter(new PosterPagerAdapter());
		// Message 1 is sent only with a non-empty list, so size is at least 1 here. Starting at
		// size*500 leaves room to swipe backwards; with 4 slides the pager starts at 2000, and
		// 2000 % 4 = 0 shows the first slide.
		mPosterPager.setCurrentItem(posterImage.size() * 500);
		mPosterPager.setInterval(interval);
		mPosterPager.setOnPageChangeListener(new PosterPageChange());
		mPosterPager.setSlideBorderMode(1);
		mPosterPager.startAutoScroll();
		// Pressing pauses auto-scroll and moving or lifting resumes it; returning false lets the
		// pager still receive the event and swipe.
		mPosterPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPosterPager.stopAutoScroll();
					break;

				case MotionEvent.ACTION_MOVE:
					mPosterPager.startAutoScroll();
					break;

				case MotionEvent.ACTION_UP:
					mPosterPager.startAutoScroll();
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto-scroll resumes here after PosterClickListener stopped it to open another screen;
		// onPause stops it while the screen is hidden.
		if (mPosterPager != null) {
			mPosterPager.startAutoScroll();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPosterPager != null) {
			mPosterPager.stopAutoScroll();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client is shared through the application, and stopping it ends the periodic
		// fixes.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		EGuoApplication app = (EGuoApplication) getApplication();
		// The application's references are cleared only if they still point at this activity's
		// view; if another view was registered since, they are left as they are.
		if (app.mLocationResult == locationShowText) {
			app.mLocationResult = null;
			app.setinitView(null);
		}
	}
	
	public  void initView(){
		mTvSearch  = (TextView) findViewById(R.id.tv_search);
		mTvSearch.setVisibility(View.VISIBLE);
		mTvSearch.setOnClickListener(clickListenerSeach);
		
		mFramlay  = (FrameLayout) findViewById(R.id.fl_view_pager);
		
		// This dialog is cancelled by showAddNum if it is showing when a fix is accepted.
		dialog =  new  Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
		mLineaMap=(LinearLayout)findViewById(R.id.nav_linear_back_XML);
		mLineaMap.setOnClickListener(this);
		guanListView = (MyGridView) findViewById(R.id.real_time_gridview_);
		cityGridView  = (MyGridView) findViewById(R.id.real_time_gridview_city);
		mLinlRealTime=(LinearLayout)findViewById(R.id.tab1_locaiont_list_Layout_);
		mLinlRealTime.setOnClickListener(this);
		nation_express_layout2=(LinearLayout)findViewById(R.id.national_express_layout2);
		city_distribution_layout2=(LinearLayout)findViewById(R.id.city_distribution_layout2);
		nation_express_layout2.setOnClickListener(this);
		city_distribution_layout2.setOnClickListener(this);
		server=Server.createInstance(mContext);
		toast = new ToastUtil(mContext);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width=dm.widthPixels;
		// Three fifths of the width, e.g. 1080 gives 648.
		height=dm.widthPixels*3/5;
		initHead();
		initLineGridView();
		//初始化定位
		InitLocation();
		intListViewAndGridView();
		cityGridView.setOnItemClickListener(cityClickListener);
		guanListView.setOnItemClickListener(guanClickListener);
		real_time_gridview.setOnItemClickListener(new  OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Store type "1" only sets Constant.isOrderFlag and opens nothing; any other
				// non-null type clears the flag and opens store detail. The chosen store travels
				// in static Constant.storeModel, not in an intent extra.
				if(loactionList!=null){
					StoreModel   parmas = loactionList.get(position);
					String  storeType =  parmas.getStoreType();
					Constant.storeModel =  parmas;
					Intent   intent = new  Intent();
					  intent.setClass(HomeActivity.this,ShopDiatilAcitivity.class);
		           if(storeType!=null){
		        		if(storeType.equals("1")){
		        			Constant.isOrderFlag=true;
		        		}else{
		        			Constant.isOrderFlag=false;
		        			if(parmas!=null){
		        				
		        				startActivity(intent);
		        				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);  
		        			}
		        		}  
		        	}
				}
			}
		});
	}

	public  void  initHead(){
		locationImage = (ImageView) findViewById(R.id.Navi_returnButton);
        locationShowText = (TextView) findViewById(R.id.navi_returnText);
        locationShowText.setText("定位中");
        fragMentNameText = (TextView) findViewById(R.id.Navi_Context_Text);
        mScrollview = (CustomScrollView) findViewById(R.id.mScrollview);
		mScrollview.setScrollview(new   mSrcollViewListener());
		locationImage.setImageResource(R.drawable.index_02_1);
		fragMentNameText.setText("E果通");
	}
	
	/**分销进度定义*/
	private void initLineGridView() {
		// Each string becomes a map with "name" and "icon" keys, which SimpleAdapter binds to the
		// item's image and text views.
		String name[] = getResources().getStringArray(R.array.list_distribution);
		for (int i = 0; i < name.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", name[i]);
			map.put("icon", icons[i]);
			list.add(map);
		}
		listGried = (MyGridView) findViewById(R.id.real_line_gridview);
		SimpleAdapter sa = new SimpleAdapter(this, list, R.layout.line_item,
				new String[] { "icon", "name" }, new int[] {
						R.id.img_icon, R.id.tv_icon_name });
		listGried.setAdapter(sa);
		listGried.setOnItemClickListener(clickListener);
	}
   
	public void  intListViewAndGridView(){
		real_time_gridview = (MyGridView) findViewById(R.id.real_time_gridview);
        bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(),R.drawable.del_bg_1));
	}
	
	/**
	 * Registers this activity as the location callback and its label as the result view, then
	 * applies the options and starts the client. The 10000 ms scan span repeats fixes every ten
	 * seconds, and the address is requested so fixes carry a city name. Pull-to-refresh calls this
	 * again.
	 */
	private  void InitLocation(){
	      ((EGuoApplication) getApplication()).setinitView(this);
	      mLocationClient = ((EGuoApplication)getApplication()).mLocationClient;
	      ((EGuoApplication) getApplication()).mLocationResult = locationShowText;
	      LocationClientOption option = new LocationClientOption();
	        option.setLocationMode(LocationMode.Hight_Accuracy); //设置定位模式
	        option.setCoorType("bd09ll"); //返回的定位结果是百度经纬度，默认值gcj02
	        option.setScanSpan(10000);
	        option.setIsNeedAddress(true);
	        mLocationClient.setLocOption(option);
	        mLocationClient.start();
	}

   /**
    * Shows the loading dialog, which closes on message 7 or a failure code. It uses the static
    * coordinates as they stand: after a city pick without any fix, both are still 0.0.
    */
   public  void  initServerDataMetd(String cityName){
	   initBaseProDiolog("开始加载数据中...");
	   map.clear();
	   map.put("lng", longitude);
	   map.put("lat", latiotede);
	   map.put("cityName",cityName);
	   
	   new  Thread(){

		@Override
		public void run() {
			 // The network call runs on a worker thread. The result is passed with message 0.
			 requstHandler.obtainMessage(0, server.UserHome(map)).sendToTarget();  
		}
		   
	   }.start();
	   
   } 

   /**
	 * 得到的流解析放回一个对象
	 */
	private void readInputStreamMethod(InputStream inputStream){
		// Runs on a worker thread and reaches the UI only through requstHandler. Messages are
		// queued in send order: 2, 3, 4 or 6, 1, then 7, so the dialog closes after the lists are
		// bound.
		if(inputStream!=null){
			String jsonStr =  Utils.readInput(inputStream);
			// A body of "0" means no data: a toast, then the dialog is dismissed.
			if(jsonStr.equals("0")){
				requstHandler.sendEmptyMessage(5);
				requstHandler.sendEmptyMessage(7);
			}else{
			homeparmas =   JSONTools.anyAppHome(jsonStr);
		    	 List<SlideModel> slides = homeparmas.getSlideList();
		    	 List<SlideModel> coums = homeparmas.getSlides();
		    	 List<ProductsModel> citys = homeparmas.getCityList();
		    	 List<StoreModel> stores = homeparmas.getStoreList();
		    	 // An empty or null list sends nothing, so that grid keeps whatever the previous
		    	 // load bound.
		    	 if(coums!=null&&coums.size()>0){
		    		 requstHandler.obtainMessage(2, coums).sendToTarget(); //惠民特惠
		    	 }
		    	 
		    	 if(citys!=null&&citys.size()>0){    
		    		 requstHandler.obtainMessage(3, citys).sendToTarget();
		    	 }
		    	 

		    	 if(stores!=null&&stores.size()>0){
		    		 requstHandler.obtainMessage(4, stores).sendToTarget();
		    	 }else{
		    		 requstHandler.sendEmptyMessage(6);
		    	 }
		    	 
		    	 if(slides!=null&&slides.size()>0 ){
		    		 requstHandler.obtainMessage(1, slides).sendToTarget();
		    	 }

		    	 requstHandler.sendEmptyMessage(7);
			}
		}
	} 
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The checks are independent ifs, and each compares against one of the views this activity
		// registered as a listener.
		if(view==nation_express_layout2){
			   Intent  intent  = new Intent();
			   intent.setClass(mContext, NationWideActivity.class);
			   startActivity(intent);
		}
		if(view==city_distribution_layout2){
			if(ciryLoctionName!=null&&!"定位中...".equals(ciryLoctionName)){
				Intent  intent  = new Intent();
				intent.setClass(mContext, CityWideActivity.class);
				intent.putExtra("cityName", ciryLoctionName);
				startActivity(intent);
			}else{
				toast.showToast("定位中...");
			}
		}
		if(view==mLinlRealTime){
			Intent	   intent = new Intent(mContext,LocationActivity.class);
				startActivity(intent);
		}
		if(view==mLineaMap){

			// Once this runs, ciryLoctionName is never null, so the two city-wide click paths
			// also check for this placeholder.
			if(ciryLoctionName==null){
				ciryLoctionName="定位中...";
			}
			Intent  intent = new Intent(mContext,CityListActivity.class);
			// Request code 1 is the one onActivityResult handles.
			startActivityForResult(intent, 1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only request code 1 is handled. A null or empty city is ignored; otherwise the label and
		// city name change and the data reloads for that city.
		switch (requestCode) {
		case 1:
			if (data != null) {
				Bundle extras = data.getExtras();
				String cityName = extras.getString("city");
				if (!"".equals(cityName) && cityName != null) {
					ciryLoctionName=cityName;
					locationShowText.setText(cityName);
					initServerDataMetd(cityName);
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Shows a small dialog 100 px from the top-left, 100 by 100 px, 70% opaque. It replaces the
	 * dialog field, so showAddNum would cancel this one.
	 */
	private  void  mapToast(){
		dialog =  new  Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View  view = View.inflate(mContext,R.layout.dialog_map,null);
	    Window dialogWindow = dialog.getWindow();
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    dialogWindow.setGravity(Gravity.TOP|Gravity.LEFT);
	    lp.x = 100; // 新位置X坐标
	    lp.y = 100; // 新位置Y坐标
	    lp.width = 100; // 宽度
	    lp.height = 100; // 高度
	    lp.alpha = 0.7f; // 透明度
	    dialogWindow.setAttributes(lp);   
	    dialog.setContentView(view);
		dialog.show();
	}
	
	
	
	/**
	 * Each page gets a fresh ImageView loaded through bitmapUtils. The click listener gets the
	 * index already reduced by modulo, so it matches sildList.
	 */
	class   PosterPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			   ImageView imageView = new  ImageView(context);
			   imageView.setAdjustViewBounds(true);
			   imageView.setScaleType(ScaleType.FIT_XY);
			   ViewGroup.LayoutParams  params  = 
					   new ViewGroup.LayoutParams(dm.widthPixels,(int) (dm.widthPixels *2.5/5));
			   imageView.setLayoutParams(params);
			   bitmapUtils.display(imageView, posterImage.get(position%posterImage.size()));
			   ((ViewPager)container).addView(imageView);
			   imageView.setOnClickListener(new PosterClickListener(position%posterImage.size()));
			return imageView;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView)object);
		}
		
	}
	
	class  PosterPageChange implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		/**
		 * Stores the raw position for initPoints, whitens every dot, then reds the one at position
		 * modulo the slide count.
		 */
		@Override
		public void onPageSelected(int position) {
			index = position;
			for(int i=0;i<posterImage.size();i++){
				((ImageView)points.get(i)).setBackgroundResource(R.drawable.app_button_white_normal);
			}
			((ImageView)points.get(position%posterImage.size())).setBackgroundResource(R.drawable.app_button_red_checked);
		}
		
	}
	
	class PosterClickListener implements OnClickListener {
		
		private int position;
		
		public PosterClickListener(int position) {
		  this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Stops auto-scroll before leaving; onResume starts it again. Unlike the offers grid,
			// posters have no share or login handling.
			mPosterPager.stopAutoScroll();
			SlideModel slide = sildList.get(position);
			String prType  =  slide.getIsPro();
			
			if(prType!=null){
				   if(prType.equalsIgnoreCase("Y")){  //商品类型
					   ProductsModel  prodeuctsModel =  slide.getProdeuctsModel();
					    Intent intent = new Intent();
						   intent.putExtra(Constant.bundlerKey, prodeuctsModel);
						   intent.putExtra("CarType", "0");
						   intent.setClass(HomeActivity.this, DetailActivity.class);
						   startActivity(intent);
				   }else{   //网页类型
					         Intent intent  = new Intent();
                             intent.putExtra("url_Path",slide.getUrl());
                             intent.putExtra("name",slide.getName());
						 	 intent.setClass(HomeActivity.this, ViewpageItemActivity.class);
							 startActivity(intent);
				   }
				}
			
		}
		
	}

	
	
	/**实时定位成功监听  */
	@Override
	public void showAddNum(double lat,double  lon,String cityName) {
	  // Called with each location result. Without a network it shows the network dialog and keeps
	  // nothing. The first fix with a network saves the coordinates to preferences as strings,
	  // shows the city, and starts the load.
	  boolean isNetFlag=	ValidateTools.isNetworkConnected(this);
	  if(!isNetFlag){
	   	  NetExeceptionDialog.msgdialog();
	   }
	  if(isNetFlag&&isFirstLoc){
		 SharedPreferencesSave.getInstance(this).saveStringValue(Constant.Save_user_lat, String.valueOf(lat));
		 SharedPreferencesSave.getInstance(this).saveStringValue(Constant.Save_user_lng, String.valueOf(lon));
	    locationShowText.setText(cityName);//定位城市
	    ciryLoctionName=cityName;  //定位城市
	    if(dialog.isShowing()){
		    dialog.cancel();
     	}
	    // With a null city, isFirstLoc stays true, so the next periodic fix tries again.
	    if(ciryLoctionName!=null){  
     	       longitude=lon;
     	       latiotede=lat;
     	       initServerDataMetd(ciryLoctionName);
     	       isFirstLoc=false;  
     	      Constant.isReviActionUploadFlag=true;
     	 }
	  }
	}
   
	/**
	 * A background thread calls updateAlpha every 200 ms, and mHandler applies the shared
	 * image_alpha on the main thread. The loop ends once updateAlpha clears isrung.
	 */
	public  void  animAction(final ImageView  imageView){
		    imageView.setAlpha(image_alpha); 
		 
		    new Thread(new Runnable() {  
		        public void run() {  
		                while (isrung) {  
		                        try {  
		                                Thread.sleep(200);  
		                                updateAlpha();  
		                        } catch (InterruptedException e) {  
		                                e.printStackTrace();  
		                        }  
		                }  
		        }  
		    }).start();  
		 
		    mHandler = new Handler() {  
		        public void handleMessage(Message msg) {  
		                super.handleMessage(msg);  
		                // 重绘图片, 就会更新到界面显示了  
		                imageView.setAlpha(image_alpha);   
		                imageView.invalidate();  
		        }  
		    };  
	}
	
	boolean isrung = true;  
	int image_alpha=255;
	/** 
	 * 透明度修改线程发送一个消息 
	 */  
	public void updateAlpha() {  
	        // Steps of 7 from 255 reach 3 after 36 steps; the 37th clamps to 0 and stops the loop,
	        // about 7.4 seconds in all.
	        if(image_alpha-7>=0){  
	                image_alpha-=7;  
	 
	        }else{  
	        	image_alpha=0;  
	                isrung = false;  
	        }  
	        mHandler.sendMessage(mHandler.obtainMessage());  
	} 

	/**手势滑动监听  */
	class  mSrcollViewListener implements   CustomScrollView.ListenerPullScrollView{

		/**
		 * Each pull reapplies the options and restarts the client. Only when
		 * CustomScrollView.isMoved is set does it re-arm isFirstLoc and reset the label, so the
		 * next fix reloads the data.
		 */
		@Override
		public void reStartLoaction() {
			//刷新定位
			InitLocation();
			if(CustomScrollView.isMoved){
				isFirstLoc=true;
				isFirstFlag=true;
				locationShowText.setText("定位中");
			}
		}
		
	}
}
