/*
 * Shows one store's detail page: it reads the store chosen elsewhere from Constant.storeModel,
 * fills the header, opening hours and star rating, and asks the server for that store's data on a
 * background thread. Replies go through mhHandler: a code "1" reply's stream is parsed by
 * readInput on another thread, which posts what 5 for the first load or what 2 for a further page,
 * and what 5 in turn queues what 1 (new-product grid), 3 (slide pager) and 4 (boutique grid). The
 * slide pager wraps around through SamplePagerAdapter, and ImageHandler advances it every
 * MSG_DELAY ms while onPageSelected keeps the dot row and the handler's position in step. The
 * fields result, map and storeParameDate are written on worker threads and read on the main
 * thread.
 */
package com.meltetor.quarania.com.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.DowloadAdapter;
import com.meltetor.quarania.com.adapter.PopupWindowListViewAdapter;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.util.ValidateTools;
import com.meltetor.quarania.com.widget.CustomScrollView;
import com.meltetor.quarania.com.widget.MyGridView;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.SlideModel;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.parame.StoreParame;
import com.meltetor.quarania.service.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDiatilAcitivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	private LinearLayout brakXML,menu1,menu2,menu3,menu4;
	private ImageView mRetun, doneBtn,BuyImgBtn,sendTelPhone,jingpImg,CuxianImg,XianshiImg,HouProimg;
	private TextView navContext,showTime,txtPing ,txtBg,showDaital;
	private LinearLayout txbhXml,showType,getMoreLayout;
	private RatingBar rating,ratingBar, ratingbar;
	private ListView  popuplistView;  
	private MyGridView  myGrivd;
	private ProgressBar progressBar;
	private TextView  showGetMoreText, openAshop;
    CustomScrollView customScrollView;
	RelativeLayout pageVieWRelat;
	private ViewPager mViewPager;
	private ViewGroup prodGroup;
	private ImageView[] mImageViews;
	private ImageView[] tips;

    private BitmapManager bmpManager;
    private LinearLayout layout;
	private PopupWindow popupWindow;
	/**
	 * Total number of new products the server reports for the store; mhHandler compares it with
	 * adapter1's item count to decide whether the "load more" footer stays.
	 */
	private int dataSize ;
	/**
	 * Stream of the last code "1" reply, kept in a field so the worker thread started in mhHandler
	 * can read it.
	 */
	private InputStream inputsteam,inputsteamSild;
	
    private List<SlideModel>slideList=new ArrayList<SlideModel>();
    private List<ProductsModel>boutiqueProList=new ArrayList<ProductsModel>();
    private  List<ProductsModel>  resutlParmastype4 =new ArrayList<ProductsModel>();
    Utils utils = new  Utils();
    private MyGridView  mlistview =null;
    private  Server server = null;
    /**
     * An empty shopID means no store was handed in; getCurrNewsData then does nothing. star is
     * parsed with Float.valueOf in contextInit, so onCreate replaces an empty value with "1"
     * first.
     */
    private String shopID = "" ,shopName = "",storetime="",star="";
    /**
     * One request-parameter map shared by every request: each request clears and refills it just
     * before its worker thread reads it.
     */
    HashMap<String,Object> map = new HashMap<String, Object>();
    /**
     * Last server reply, set by a worker thread and read by mhHandler case 0 after that thread
     * posts its message.
     */
    AnalyticalResult result = null;
    ToastUtil toast = null;
    DowloadAdapter adapter1=null;
    DowloadAdapter adapter2=null;
    /**
     * Item labels for the list shown by showPopupWindow; a tap looks the label up by position.
     */
    private String[]  fruitsList =new String[]{ "国内水果", "鲜果", "干果",  "进口水果", "鲜果", "干果"};  
	List<Map<String,String>> mlistdata = new ArrayList<Map<String,String>>();
	private boolean isOncli =false;
	private  StoreParame  storeParameDate;
   /**
    * Copied from Constant.isOrderFlag in onCreate; when true a toast tells the user the store is
    * outside the current ordering range.
    */
   private boolean  flagOrder;
	/**
	 * Tracks the category panel toggle: false means the panel is shown, true means it is hidden.
	 */
	boolean isonc = false;

	/**
	 * Paging state: pageNum starts at 1 and rises by one per "load more" tap, and each later page
	 * asks for rowPage (6) rows. rowPageOld (12) is passed for the first load, but a status 0
	 * request sends only the shop id.
	 */
	private int pageNum =1;
	private int rowPageOld =12 ,rowPage =6;
	private StoreModel stroe =null;

	/**
	 * Static, so the store type read in onCreate stays readable through the class after this
	 * activity is gone.
	 */
	public static String stroreType;
	/**
	 * Slide image size in pixels, set by inintViewPager to the screen width and three fifths of
	 * it, and passed to the bitmap loader.
	 */
	private int  width = 0, height= 0;
	SamplePagerAdapter adapter = null;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent  = new  Intent();
		// Back: drops cached bitmaps and unregisters from the app's activity list before
		// finishing, the same steps onKeyDown takes for the back key.
		if(v==brakXML){
			bmpManager.clearBitMapCache();
			QuaraNiaApp.getsInstance().removeActivity(this);
			System.gc();
			finish();
			overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
		}else if(v==doneBtn){
			// The menu popup only opens when a stored login flag is true; otherwise BaseActivity's
			// login dialog is shown.
			boolean resutl =SharedPreferencesSave.getInstance(this).getBooleanValue(Constant.isLoginFlag,false);
			if(!resutl){
				isLoginDialog();
			}else{
				menuPopWindow mnepup=new menuPopWindow(this);
				mnepup.showPopupWindow(doneBtn);
			}
		}
		else if(v==jingpImg){
			// The four image buttons all open ShopProceActionActivity and differ only in
			// ActionType, "1" to "4".
			intent.setClass(this,ShopProceActionActivity.class);
			intent.putExtra("ActionType","1");
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
		}else if(v==CuxianImg){
			intent.setClass(this,ShopProceActionActivity.class);
			intent.putExtra("ActionType","2");
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
		}else if(v==XianshiImg){
			intent.setClass(this,ShopProceActionActivity.class);
			intent.putExtra("ActionType","3");
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
		}else if(v==HouProimg){
			intent.setClass(this,ShopProceActionActivity.class);
			intent.putExtra("ActionType","4");
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
		}else if(v==txbhXml){
			// Each tap flips isonc and swaps the arrow background with the panel's visibility, so
			// the two always change together.
			if(!isonc){
				isonc = true;
				showType.setVisibility(View.GONE);
				txtBg.setBackgroundResource(R.drawable.fangxiang_sanjiao);
			}else{
				isonc = false;
				txtBg.setBackgroundResource(R.drawable.fangxiang_sanjiao_2);
				showType.setVisibility(View.VISIBLE);
			}
		}else if(v==menu1){
			// The four menu rows all open ShopProceTypeActivity and differ only in TypeValues, "1"
			// to "4".
			intent.setClass(this,ShopProceTypeActivity.class);
			intent.putExtra("TypeValues","1");
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
		}else if(v==menu2){
			intent.setClass(this,ShopProceTypeActivity.class);
			intent.putExtra("TypeValues","2");
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
		}else if(v==menu3){
			intent.setClass(this,ShopProceTypeActivity.class);
			intent.putExtra("TypeValues","3");
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
		}else if(v==menu4){
			intent.setClass(this,ShopProceTypeActivity.class);
			intent.putExtra("TypeValues","4");
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
		}else if(v==txtPing){
		}
		else if(v==openAshop){
			Intent  intent1 = new Intent("android.intent.action.VIEW",Uri.parse("http://api.fruitshop.example/download/"));
			startActivity(intent1);
		}
		else if (v==sendTelPhone) {
			// Store info opens only when a store was handed in, matching the menu popup's
			// store-info button.
			if(stroe!=null){
				Intent intent0 = new Intent(this, ShopDetailInfoView.class);
				startActivity(intent0);
				overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			}
		}else if(v==getMoreLayout){
			// Shows the spinner, moves to the next page and asks for 6 rows with status 1; after
			// the first load pageNum goes from 1 to 2. The reply comes back as mhHandler what 2,
			// which appends the rows.
			moreLayout(2);
			pageNum = pageNum+1;
			rowPage = 6;
			getStoreDateLoction(pageNum,rowPage,1);
		}
		else if(v==showDaital){
			Intent intent0 = new Intent(this, ShopDetailInfoView.class);
			startActivity(intent0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}


	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		QuaraNiaApp.getsInstance().addActivity(this);
		setContentView(R.layout.shop_detial_actvity);
		server=  Server.createInstance(this);
		toast = new ToastUtil(this);
		openAshop = (TextView) findViewById(R.id.openAshop);
		openAshop.setOnClickListener(this);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.du_fu_icon_1));
		// Clears the bitmap cache this page just created.
		bmpManager.clearBitMapCache();
		// The store comes from a static set elsewhere; when it is null no request is made, shopID
		// stays empty and the category menus get no click listeners.
		stroe=Constant.storeModel;
		flagOrder = Constant.isOrderFlag;
		customScrollView=(CustomScrollView)findViewById(R.id.ScrollView);
		customScrollView.setScrollview(new CustomScrollView.ListenerPullScrollView()
		{
			@Override
			public void reStartLoaction() {
			}			
		});
		if(stroe!=null){
			shopID = stroe.getStoreId();
            Constant.shop_sava_id=shopID;
			Constant.shop_with_meoney = stroe.getShippingAmount();
			stroreType = stroe.getStoreType();
			storetime = stroe.getStoreOpeningTime();
			star = stroe.getStoreStar();
			shopName = stroe.getStoreName();
			// First load: status 0, so only shopId goes into the request.
			getStoreDateLoction(pageNum,rowPageOld,0);
		}
		if(star.equals("")){
			star ="1";
		}
		navInit();
		// Must follow navInit, because contextInit writes the store name into navContext, which
		// navInit looks up.
		contextInit();
		inintViewPager();
		if(flagOrder){
			toast.showToast("该店不在当前下单范围");
		}
	}

	/**
	 * Fetches the shop's boutique products with the "searShopBoutiqueProd" command. It does
	 * nothing when no shop id is known, and flag 1 empties the new-product list before the request
	 * goes out. The reply is stored in result by a new thread.
	 */
	public void getCurrNewsData(int page, final int rowPage, final int flag){
		if(!shopID.equals("")){
			ValidateTools.getConnectState(this);
			if(!ValidateTools.NetWorkState.NONE.equals("NONE")){
				if(flag==1){
					resutlParmastype4.clear();
				}
				map.clear();
				map.put("CMD", "searShopBoutiqueProd");
				map.put("actityType", "5");
				map.put("shopId", shopID);
				map.put("pageNum", page);
				map.put("rowCount", rowPage);
				new Thread(){
					public void run(){
						result = server.sendServer("searShopBoutiqueProd", map);
						Message msg = new Message();
						msg.arg1 = flag;
						msg.what = 0;
					}
				}.start();
			}else{
				toast.showToast((String) getResources().getText(R.string.notNet));
			}
		}
	}

	/**
	 * Fetches the store's data on a new thread. status 0 sends only shopId and ignores pageNum and
	 * rowCount; status 1 adds paging and a status field. The thread stores the reply in result and
	 * posts what 0 with arg1 set to status, which tells the handler and readInput which parse path
	 * to take. The progress dialog shown here is dismissed by whichever later step ends the
	 * request.
	 */
	public void  getStoreDateLoction(final int pageNum, final int rowCount,final int status){
		ValidateTools.getConnectState(this);
		if(!ValidateTools.NetWorkState.NONE.equals("NONE")){
		    initBaseProDiolog("获取数据中");
			map.clear();
			if(status==0){
				map.put("shopId", shopID);
			}else if(status==1){
				map.put("shopId", shopID);
				map.put("pageNum", pageNum);
				map.put("rowCount", rowCount);
				map.put("status", 1);
			}
			new Thread(){
				public void run(){
					result = server.getStoreDate(map);
					Message msg = new Message();
					msg.arg1= status;
					msg.what =0;
					mhHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Looks up the navigation bar views and shows the menu button; back and menu both route to
	 * onClick.
	 */
	public void navInit(){
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		mRetun = (ImageView) findViewById(R.id.Navi_returnButton);
		navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		doneBtn = (ImageView) findViewById(R.id.Navi_Done_Button);
		doneBtn.setBackgroundResource(R.drawable.men_pup);
		doneBtn.setVisibility(View.VISIBLE);
		doneBtn.setOnClickListener(this);
		brakXML.setOnClickListener(this);
	}
	
	/**
	 * Binds the product grids, the four action images, the "load more" footer and the store
	 * header. It resets paging to page 1 with 12 rows, and relies on navInit having run because it
	 * sets navContext.
	 */
	public void contextInit(){
	     mlistview = (MyGridView)this.findViewById(R.id.img_show_GridList);
		myGrivd = (MyGridView)this.findViewById(R.id.img_show_GridList_02);
		jingpImg =(ImageView)findViewById(R.id.ShopDatia_List_imgv_JingPing);
		CuxianImg =(ImageView)findViewById(R.id.ShopDatia_List_imgv_Cuxiao);
		XianshiImg =(ImageView)findViewById(R.id.ShopDatia_List_imgv_XianShi);
		HouProimg =(ImageView)findViewById(R.id.ShopDatia_List_imgv_hou);
		jingpImg.setOnClickListener(this);
		CuxianImg.setOnClickListener(this);
		XianshiImg.setOnClickListener(this);
		HouProimg.setOnClickListener(this);
		
		getMoreLayout = (LinearLayout) findViewById(R.id.getMoreLayout);
		showGetMoreText = (TextView) findViewById(R.id.getMoreText);
		progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		getMoreLayout.setOnClickListener(this);
		showTime = (TextView) findViewById(R.id.Store_opent_Time);
		sendTelPhone=(ImageView)findViewById(R.id.Store_phone_call_text);
		sendTelPhone.setOnClickListener(this);
				
		rating = (RatingBar) findViewById(R.id.ShopXingji_ShopDetial_Rating);
		showTime.setText("营业时间  "+storetime);
		navContext.setText(shopName);
		rating.setRating(Float.valueOf(star));
		pageNum =1;
		rowPageOld =12;
		prodTypeInit();
		
	}
	/**
	 * Sizes the pager to the full screen width and three fifths of it in height, so a 1080 px wide
	 * screen gives 648 px. The layout is emptied and refilled with the pager first and the dot
	 * group second, so the dots draw on top of the images.
	 */
	public void inintViewPager(){
		showDaital =(TextView)findViewById(R.id.show_look_shop_Datail_Text);
		prodGroup  = (ViewGroup) findViewById(R.id.pageViw_tip_Gruop);
		pageVieWRelat = (RelativeLayout)findViewById(R.id.Linea_include_Locaiton);
		mViewPager = (ViewPager) findViewById(R.id.top_ad_location);
		dm=new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mViewPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,dm.widthPixels*3/5));
		mViewPager.setFocusable(true);
		mViewPager.requestFocus();
		mViewPager.setFocusableInTouchMode(true);
		pageVieWRelat.removeAllViews();
		pageVieWRelat.addView(mViewPager);
		pageVieWRelat.addView(prodGroup);
		width =dm.widthPixels; height =dm.widthPixels*3/5;
		showDaital.setOnClickListener(this);
	}
	/**
	 * Shows the category panel at start. The menu rows and txtPing only get click listeners when a
	 * store was handed in.
	 */
	public void prodTypeInit() {
		txbhXml = (LinearLayout) this.findViewById(R.id.text_bg_san_XML);
		txtBg = (TextView) this.findViewById(R.id.text_bg_san);
		txbhXml.setOnClickListener(this);
		showType = (LinearLayout) this.findViewById(R.id.All_Prod_fen_show_gone_xml);
		showType.setVisibility(View.VISIBLE);
		menu1 = (LinearLayout) findViewById(R.id.Linear_layou_men1);
		menu2 = (LinearLayout) findViewById(R.id.Linear_layou_men2);
		menu3 = (LinearLayout) findViewById(R.id.Linear_layou_men3);
		menu4 = (LinearLayout) findViewById(R.id.Linear_layou_men4);
		txtPing = (TextView) this.findViewById(R.id.Ping_Txt_Action);
		if(stroe!=null){
			menu4.setOnClickListener(this);
			menu3.setOnClickListener(this);
			menu1.setOnClickListener(this);
			menu2.setOnClickListener(this);
			txtPing.setOnClickListener(this);
		}
	}

    /**
     * Does nothing for a null or empty list, leaving any earlier adapter in place; otherwise it
     * builds a fresh adapter on every call. A tap puts the tapped ProductsModel, as a Serializable
     * under Constant.bundlerKey, into the intent for StoreProductDiatelActivity.
     */
    public void showData(final List<ProductsModel> resutlParmastype){
    	if(resutlParmastype!=null&&resutlParmastype.size()>0)
    	{
    		 adapter1=new DowloadAdapter(this,resutlParmastype);
    		mlistview.setAdapter(adapter1);
    		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
    					long arg3) {
    				// The list read here is the object this method was given; mhHandler case 2
    				// appends later pages to that same resutlParmastype4 object, so taps on
    				// appended rows resolve too.
    				ProductsModel parmars = resutlParmastype.get(arg2);
    				Intent intent = new Intent();
    				Bundle bundle = new Bundle();
    				bundle.putSerializable(Constant.bundlerKey,parmars);
    				intent.putExtras(bundle);
                    intent.setClass(ShopDiatilAcitivity.this,StoreProductDiatelActivity.class);
    				startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
    			}
    		});
    	}
	 }
   
/**
 * Footer states: 1 is idle with a "tap to load" text, 2 shows the spinner and a loading text, 3
 * hides the footer once everything is loaded; any other value changes nothing.
 */
public void moreLayout(int flag){
	    
		switch (flag) {
		case 1:
			getMoreLayout.setVisibility(View.VISIBLE);
			showGetMoreText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			showGetMoreText.setText("点击加载数据");
			break;
		case 2:
			getMoreLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			showGetMoreText.setText("正在加载..");
			break;
		case 3:
			getMoreLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
	}
  


/**
 * Reads the stream line by line into one string, which drops line breaks, then URL-decodes it as
 * UTF-8 and passes it to JSONTools.anyProdTypeData. An empty result only dismisses the progress
 * dialog.
 */
public void readInputType(InputStream inputstream,String souType,String values){
	   StringBuilder sBuilder = new StringBuilder();  
	   String line;
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
		try {
			while ((line = reader.readLine()) != null) {
				sBuilder.append(line);
			}
			inputstream.close();
			String jsonStr = sBuilder.toString();
			jsonStr= URLDecoder.decode(jsonStr, "UTF-8"); 
			if(!jsonStr.equals("")){
				JSONTools.anyProdTypeData(jsonStr);
				new Message();
				Integer.valueOf(souType);
			}else{
				dismissBaseProDialog();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
   
/**
 * Created during construction on the main thread, so every message posted here, including those
 * from worker threads, is handled on the UI thread.
 */
private Handler mhHandler=new Handler(){
    @Override
	public void handleMessage(Message msg) {
	   switch (msg.what) {
	   case 0:
		   // A null reply ends the request here, with only the dialog dismissed.
		   if(result==null){
	        	dismissBaseProDialog();
	        	break;
	        }
			String code = result.getCODE();
			// Copied into a final local so the parsing thread can carry status 0 or 1 on to
			// readInput.
			final int helpData = msg.arg1;
			// Reply codes: "0" failure, "1" success with a body stream, "5" and "7" server or
			// connection errors; any other code is reported as unknown.
			if(code.equals("0")){
				dismissBaseProDialog();
				toast.showToast("获取失败");
			}
			else if(code.equals("1")){
				inputsteam = result.getInput();
				  new Thread(){
		   			public void run(){
		   			 readInput(inputsteam,helpData);
		        	}
		        }.start();
			}
else if (code.equals("5")) {
				dismissBaseProDialog();
				toast.showToast("服务器错误了");
			} else if (code.equals("7")){
				dismissBaseProDialog();
				toast.showToast("与服务器断开连接了");
			} else {
				dismissBaseProDialog();
				toast.showToast("未知错误");
			}
		  break;
	  // Renders the new-product grid. The footer is hidden when there is no adapter or it already
	  // holds dataSize items. With dataSize 20 and a first page of 12 the "load more" footer
	  // shows, after one 6-row page there are 18 and it stays, and after the last 2 there are 20
	  // and it goes.
	  case 1:
		  if (resutlParmastype4.size()>0) {
				showData(resutlParmastype4);
			} 
		  if(adapter1==null||dataSize==adapter1.getCount()){
			  moreLayout(3);
			  showGetMoreText.setVisibility(View.GONE);
			  progressBar.setVisibility(View.GONE);
		  }else{
			  moreLayout(1);
		  }
		  break;
	   // Appends a further page to the list the grid already shows and refreshes it, then hides
	   // the footer once the count reaches dataSize.
	   case 2:
		   dismissBaseProDialog();
		   List<ProductsModel>  resultParms = (List<ProductsModel>) msg.obj;
		  for(int i=0;i<resultParms.size();i++){
			  ProductsModel parmas=resultParms.get(i);
			  resutlParmastype4.add(parmas);
		  }
		  if (resutlParmastype4.size()>0) {
			  adapter1.notifyDataSetChanged();
			  moreLayout(1);
			} 
		 int size = adapter1.getCount();
		 if(dataSize==size){
			  moreLayout(3);
		 }
		   break;
	  case 3:
		   if(slideList!=null)
		   {
			   addViewPageData();
		   }
		   break;
	  case 4:
		   showData1(boutiqueProList);
		  break;
       // First-load result: it unpacks the parsed store data and queues what 1, 3 and 4 for each
       // non-null section, so each grid and the pager render in their own later message.
       case 5:
    	   dismissBaseProDialog();
    	   if(storeParameDate!=null){
    		   resutlParmastype4 = storeParameDate.getNewProductList();
    		   dataSize = storeParameDate.getNewProductTotal();
    		   if(resutlParmastype4!=null){
			    	mhHandler.sendEmptyMessage(1);
			   }
    		   slideList =storeParameDate.getSlideList();
			   if(slideList!=null){
				   mhHandler.sendEmptyMessage(3);
			   }
			   boutiqueProList = storeParameDate.getJingPingList();
			   if(boutiqueProList!=null){
					mhHandler.sendEmptyMessage(4);
			   }
    	   }
    	   break;
       default:
		   break;
	   }
        
	}
};

/**
 * Same as showData but for the boutique grid; the product goes into the intent with putExtra under
 * the same Constant.bundlerKey, and the empty bundle added after it adds no extras.
 */
public void showData1(final List<ProductsModel> resutlParmastype){
	if(resutlParmastype!=null&&resutlParmastype.size()>0)
	{
		 adapter2=new DowloadAdapter(this,resutlParmastype);
		myGrivd.setAdapter(adapter2);
		myGrivd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ProductsModel parmars = resutlParmastype.get(arg2);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtra(Constant.bundlerKey,parmars);
				intent.putExtras(bundle);
				intent.setClass(ShopDiatilAcitivity.this,StoreProductDiatelActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			}
		});
	}
  }
/**
 * Builds a list popup a third of the screen wide and 400 px high, anchored at x, y from the
 * top-left of the shopDetailMain view. A tap only reads the chosen label.
 */
public void showPopupWindow(int x,int y){   
	  layout =(LinearLayout) LayoutInflater.from(this).inflate(R.layout.popupwindow_listview, null);     
	  popuplistView = (ListView) layout.findViewById(R.id.window_listview);
	   PopupWindowListViewAdapter adapter = new PopupWindowListViewAdapter(this, fruitsList); 
	    popuplistView.setAdapter(adapter);     
	    popupWindow = new PopupWindow(this);    
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());   
	    popupWindow.setWidth(this.getWindowManager().getDefaultDisplay().getWidth()/3);
	    popupWindow.setHeight(400);     
	    popupWindow.setOutsideTouchable(true);      
	    popupWindow.setFocusable(true);
	    popupWindow.setContentView(layout);
	    popupWindow.showAtLocation((View) findViewById(R.id.shopDetailMain), Gravity.LEFT | Gravity.TOP, x, y);
	    popuplistView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{			
				String fruit = fruitsList[position];
			}	    	
		});
}


/**
 * Synchronized so two parsing threads finish one at a time and their writes to storeParameDate
 * don't overlap. A body of "0" means failure and only dismisses the dialog.
 */
public synchronized void readInput(InputStream inputstream,int flag){
	      String jsonStr = Utils.readInput(inputstream);
		   if("0".equals(jsonStr)){
					dismissBaseProDialog();
			}else{
			   storeParameDate = JSONTools.anyStoreDateiDATA(jsonStr,flag);
			   Message msg = new Message();
  			   switch (flag) {
  			    // First load: the handler reads storeParameDate itself in case 5, so nothing rides
  			    // on the message.
  			    case 0:
  				   msg.what =5;
  				   mhHandler.sendMessage(msg);
  				   break;
  				// Further page: an empty list stands in when nothing was parsed, so case 2 can
  				// loop over msg.obj without a null check.
  				case 1:
  					List<ProductsModel>resutList = storeParameDate!=null ? storeParameDate.getNewProductList() : null;
					  if(resutList==null){
						  resutList = new ArrayList<ProductsModel>();
					  }
					  msg.what=2;
					  msg.obj =resutList;
					  mhHandler.sendMessage(msg);
  					  break;
  				default:
  				   break;
   	   	    }
		}
 }


/**
 * Builds one 25 by 25 px dot per slide, the first marked as selected. An empty list returns before
 * any adapter is set, so the pager stays blank and no auto-advance is queued. The first advance
 * fires MSG_DELAY (3000 ms) after the adapter is set.
 */
public void  addViewPageData(){
	if(slideList!=null)
	{
		int size= slideList.size();
		prodGroup.removeAllViews();
		if (size > 0) {
			tips = new ImageView[size];
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(25, 25));
				tips[i] = imageView;
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.app_button_red_checked);
				} else {
					tips[i].setBackgroundResource(R.drawable.app_button_white_normal);
				}
				prodGroup.addView(imageView);
			}
		}else{
			return;
		}
		// Only its length is used later, by onPageSelected, to fold a pager position back onto a
		// dot index.
		mImageViews = new ImageView[size];
	    adapter = new SamplePagerAdapter(slideList);
		mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
	}
}




/**
 * Slide pager adapter that reports Integer.MAX_VALUE pages and maps every position back onto the
 * slide list, so swiping and auto-advance never run out of pages. It is only created for a
 * non-empty list, which keeps the modulo in instantiateItem from dividing by zero.
 */
class SamplePagerAdapter extends PagerAdapter {
	 private List<SlideModel> sildeList;
	 private LayoutInflater inflater;
	 private BitmapManager bmpManager;
     SamplePagerAdapter(List<SlideModel> slides) {
    	 sildeList = slides;
    	 inflater = getLayoutInflater();
    	 bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(),R.drawable.du_fu_icon_1));
    	  
     }

     @Override
     public int getCount() {
    	return Integer.MAX_VALUE;
     }

     @Override
     public View instantiateItem(ViewGroup container, int position) {
    	 // Folds the position onto a slide: with 3 slides, position 7 gives slide 1; a negative
    	 // remainder is moved back into range by adding the size.
    	 int i = position % sildeList.size();
         if (i < 0) {
                 i = i + sildeList.size();
         }
    	 ImageView photoView = new ImageView(ShopDiatilAcitivity.this);
    	 String imgUrl =sildeList.get(i).getImage();
         // The image is loaded only when its name ends with one of the extensions in
         // R.array.fileEndingImage; any other name gets the placeholder drawable.
         if(Utils.checkEndsWithInStringArray(imgUrl,getResources().getStringArray(R.array.fileEndingImage))){
        	try {
        		sildeList.get(i).getSortid();
        		bmpManager.loadBitmapDeful(GlobalConstant.PHOTO_URL+"/"+imgUrl, photoView,BitmapFactory.decodeResource(getResources(),R.drawable.du_fu_icon_1),width, height);
			} catch (Throwable e) {
				e.printStackTrace();
			}
        }else{
        	  photoView.setImageResource(R.drawable.du_fu_icon_1);
        }
         ViewParent vp = photoView.getParent();
         if (vp!=null){
             ViewGroup parent = (ViewGroup)vp;
             parent.removeView(photoView);
         }
         ((ViewPager) container).addView(photoView, 0);
         return photoView;
     }
     @Override
     public void destroyItem(ViewGroup container, int position, Object object) {
    	 container.removeView((View)object);
         ((ViewPager) container).removeView(container);
     }
     @Override
     public boolean isViewFromObject(View arg0, Object arg1) {
             return arg0 == arg1;
     }
}



@Override
public void onPageScrollStateChanged(int arg0) {
	
}

@Override
public void onPageScrolled(int arg0, float arg1, int arg2) {
}

/**
 * Marks the dot for the new page; with 3 slides, position 5 lights dot 2. It then tells
 * ImageHandler the new position, so the next auto-advance continues from the page the user swiped
 * to.
 */
@Override
public void onPageSelected(int arg0) {
   setImageBackground(arg0 % mImageViews.length);    
   handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, arg0, 0));    
}

/**
 * Exactly one dot, the one at selectItems, gets the selected background; all others get the normal
 * one.
 */
private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.app_button_red_checked);
			} else {
				tips[i].setBackgroundResource(R.drawable.app_button_white_normal);
			}
		}
}

  
private DisplayMetrics dm; 
/**
 * Holds the activity only through a weak reference, so a delayed message still queued cannot keep
 * a finished activity in memory.
 */
private ImageHandler handler = new ImageHandler(new WeakReference<ShopDiatilAcitivity>(this));
/**
 * Drives the slide auto-advance: each MSG_UPDATE_IMAGE moves one page and queues the next one
 * MSG_DELAY ms later, forming a loop that the other message types pause, restart or resync.
 */
private static class ImageHandler extends Handler{
    protected static final int MSG_UPDATE_IMAGE  = 1;
    protected static final int MSG_KEEP_SILENT   = 2;
    protected static final int MSG_BREAK_SILENT  = 3;
    protected static final int MSG_PAGE_CHANGED  = 4;
    protected static final long MSG_DELAY = 3000;

    /**
     * Page index the handler believes is showing; MSG_UPDATE_IMAGE moves it forward and
     * MSG_PAGE_CHANGED overwrites it with the pager's real position.
     */
    private int currentItem = 0;  
    private WeakReference<ShopDiatilAcitivity> weakReference;  
    protected ImageHandler(WeakReference<ShopDiatilAcitivity> weakRef) {  
       weakReference = weakRef;  
     	  
    }  
  
    @Override  
    public void handleMessage(Message msg) {  
       super.handleMessage(msg);  
        
      ShopDiatilAcitivity activity = weakReference.get();  
      // Once the activity has been collected, every message is dropped and the loop ends.
      if (activity == null) { 
       return;  
      }   
      // Every incoming message except MSG_PAGE_CHANGED first cancels any pending MSG_UPDATE_IMAGE, so at most one
      // auto-advance is ever queued. After MSG_KEEP_SILENT nothing reschedules it until
      // MSG_BREAK_SILENT arrives.
      if(msg.what!=MSG_PAGE_CHANGED && activity.handler.hasMessages(MSG_UPDATE_IMAGE)){  
          activity.handler.removeMessages(MSG_UPDATE_IMAGE);  
      }  
      switch (msg.what) {  
	           case MSG_UPDATE_IMAGE:  
		           // Advances one page and queues the next advance, so the pager keeps moving
		           // every 3000 ms.
		           currentItem++;  
		           activity.mViewPager.setCurrentItem(currentItem); 
		           activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,MSG_DELAY); 
	           break;  
	           case MSG_KEEP_SILENT:  
	            break;  
	           case MSG_BREAK_SILENT:  
	           activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,MSG_DELAY);
				break;
	           case MSG_PAGE_CHANGED:  
	            currentItem = msg.arg1;   
	            break;  
	           default:  
	            break;  
            }  
        }  
   }  

@Override  
   public boolean onKeyDown(int keyCode, KeyEvent event) {  
    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {   
       QuaraNiaApp.getsInstance().removeActivity(this);
	   System.gc();
   	   finish();
   	   overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
       bmpManager.clearBitMapCache();
    }  
    return false; 
  } 
@Override
protected void onResume()
{
  super.onResume();
  // Paired with JPushInterface.onPause in onPause, as the push SDK expects for each activity.
  JPushInterface.onResume(this);
    
  System.out.println(">>task id: " + getTaskId());
  
}

@Override
protected void onPause()
{
  super.onPause();
  JPushInterface.onPause(this);
}
   
	/**
	 * Drop-down menu under the menu button, a third of the screen wide plus 50 px (410 px on a
	 * 1080 px screen). It has a transparent background and is focusable and outside-touchable, so
	 * touching outside closes it. Its three buttons do nothing, open the purchase history, or open
	 * the store info page when a store was handed in.
	 */
	class menuPopWindow extends PopupWindow {

		  private View conentView;
		  public menuPopWindow(final Activity context) {
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    conentView = inflater.inflate(R.layout.shop_pup_hist, null);
		    int h = context.getWindowManager().getDefaultDisplay().getHeight();
		    int w = context.getWindowManager().getDefaultDisplay().getWidth();
		    this.setContentView(conentView);
		    this.setWidth(w / 3+50);
		    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		    this.setFocusable(true);
		    this.setOutsideTouchable(true);
		    this.update();
		    ColorDrawable dw = new ColorDrawable(0x00000000);
		    this.setBackgroundDrawable(dw);
		    this.setAnimationStyle(R.style.AnimationPreview);
		   
		    Button btm = (Button) conentView.findViewById(R.id.text_guo_menu1_xian_);
		    Button ChinaGanguo = (Button) conentView.findViewById(R.id.text_guo_menu1_gan_);
		    Button shopInfo = (Button)conentView.findViewById(R.id.text_guo_menu1_shopInfo);
		    btm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		    
		    ChinaGanguo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ShopDiatilAcitivity.this, BuyHistoryNoteFragmentActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				}
			});
		    
		    shopInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				  if(stroe!=null){
							Intent intent = new Intent(ShopDiatilAcitivity.this, ShopDetailInfoView.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
					  }
				}
			});
		}
		 /**
		  * Toggles: when hidden it opens below the anchor, shifted right by half the anchor's
		  * layout width and 18 px down; when already showing, the same call dismisses it.
		  */
		 public void showPopupWindow(View parent) {
			    if (!this.isShowing()) {
			      this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
			    } else {
				      this.dismiss();
			    }
		 }
    }
 
}
