/*
 * Shows a detail screen for a phone card passed in through the launching Intent. It writes the
 * card's price, description and sold count into text views, and sizes an image pager to a square
 * of the screen width. It also wires buttons for back, add-to-cart, order and opening the cart.
 * Adding to the cart needs the saved login flag; the request runs on a worker thread and its reply
 * is posted to a main-thread Handler, which raises the cart badge count when the reply code is
 * "1". A nested popup steps a quantity between a product's default weight and its stock,
 * recomputes the total, and starts the order screen only when the total reaches the store minimum.
 */
package com.meltetor.quarania.com.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.MainActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.entity.PhoneCards;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ShopCartObject;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.service.Server;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the click listener for the views bound in initView, and its onClick first passes
 * each click to the base class.
 */
public class PhoneCardsDetialActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	
	private Context mContext;
	
	private ViewGroup prodGroup;
	private ImageView[] mImageViews;
	private ImageView[] tips;
	private RelativeLayout pro_pager_group;
	private ViewPager proImgPager ;
	private DisplayMetrics dm ;
	private SamplePagerAdapter proImgPagerAdapter;
	/**
	 * width and height end up equal to the screen width, so pager images are requested as squares,
	 * e.g. 1080 by 1080 on a 1080-pixel-wide screen.
	 */
	private int width = 0;
	private int height = 0;
	private String[] pagerImageList = null;
	private ImageView backImage;
	private TextView showProdName;   //商品名称
	private TextView showPrice;
	private TextView oloPrice;
	private TextView showGuigeText;   //商品库存
	private TextView showBuyNUM;    //商品以买数量
	private TextView showBuy;
	private TextView showDes;   //商品介绍
	TextView buyAddBtn;   //添加购物车
	TextView OrderBtn;     //立即购买
	private ImageView mImgCar;
	private SharedPreferences spf;
	 PhoneCards  phoneCards =   null;
	ToastUtil toast = null;    //显示提示框
	Server server = null;
	private HashMap<String ,Object> map = new HashMap<String, Object>();
	/**
	 * curPriceStr holds a double despite its name; it is shown after "￥", so 30.0 displays as
	 * "￥30.0".
	 */
	double curPriceStr;    //商品价格
	double oloPriceStr;
	/**
	 * PricePath is inserted between GlobalConstant.PHOTO_URL plus "/" and each image name when the
	 * pager builds image URLs.
	 */
	String PricePath;      //商品图片URL
	String prodNameStr;    //商品名称
	String buyNumnStr;    //商品库存
	String saleNum;                     //已卖出数量
	String type = null;
	
	String userID = null;
	/**
	 * totalNum starts at 0 each time this activity is created, so it counts only successful adds
	 * made from this screen; only the main-thread handler changes it.
	 */
	int  totalNum = 0;       //已加入购物车的数量
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);//去除title
		 setContentView(R.layout.product_detial_activity);
		 mContext = this;
		 // Each time this screen is created, the static flag is reset to false, and any code
		 // reading it afterwards sees false.
		 Constant.isReviActionUploadFlag = false;
		 // inintPager runs after setContentView because it and initView look up views by id in
		 // that layout.
		 inintPager();   //加载ViewPager
	}
	
	public void inintPager(){
		
		server = Server.createInstance(this);
		toast = new ToastUtil(this);
		// The Intent must carry the card under Constant.ParcelableKey and a "CarType" string;
		// getStringExtra returns null when the extra is absent, and toString on null throws
		// NullPointerException.
		phoneCards = (PhoneCards) getIntent().getParcelableExtra(Constant.ParcelableKey); //取出商品
		type = getIntent().getStringExtra("CarType").toString();
		SharedPreferencesSave ps = SharedPreferencesSave
		.getInstance(this);
		// With no saved user ID, an empty string is used, and it is sent as "userId" with cart
		// requests.
		userID = ps.getStringValue(Constant.Save_user_ID, "");
		// Without a card, no views are bound and no listeners are set, so the screen keeps the
		// layout's defaults and its buttons do nothing.
		if( phoneCards != null){
			// The three values are read before initView because initView writes them into the text
			// views.
			curPriceStr = phoneCards.getRechargeAmount();
			prodNameStr= phoneCards.getExplain();
			saleNum = phoneCards.getCardOrVoucher();
			initView();
			
		     prodGroup = (ViewGroup)this.findViewById(R.id.pageViw_tip_);
		     pro_pager_group = (RelativeLayout)this.findViewById(R.id.pro_pager_group);
		     proImgPager = (ViewPager)findViewById(R.id.product_img_viewpager);
		     dm = new DisplayMetrics();
		    
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    
		    proImgPager.setFocusable(true);
		    proImgPager.requestFocus();//获取焦点
			proImgPager.setFocusableInTouchMode(true);
			// The pager is made square at the screen width, e.g. 720 by 720 on a 720-pixel-wide
			// screen.
			proImgPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, dm.widthPixels));
			// The group is rebuilt with the pager first and the dot group second, so in this
			// RelativeLayout the dots are drawn above the pager.
			pro_pager_group.removeAllViews();
			pro_pager_group.addView(proImgPager);
			pro_pager_group.addView(prodGroup);
			
			width = dm.widthPixels;
			int  varwidth = dm.heightPixels;
			height = width;
		 }
	}
	
	private void initView() {
		mImgCar =(ImageView)this.findViewById(R.id.car_show_num);
		mImgCar.setOnClickListener(this);
		backImage = (ImageView) this
				.findViewById(R.id.backImage_city_ImageView);
		backImage.setOnClickListener(this);
		buyAddBtn=(TextView)this.findViewById(R.id.TextView_Add_buy_);
		OrderBtn=(TextView)this.findViewById(R.id.TextView_Liji_buy_);
		showPrice=(TextView)this.findViewById(R.id.show_Datail_Text_price_);
		oloPrice=(TextView)this.findViewById(R.id.show_old_Price_TextView);
		showProdName=(TextView)this.findViewById(R.id.show_Datail_Proudout_TextView);
		showGuigeText=(TextView)this.findViewById(R.id.show_Datail_Prod_Buy_Num);
		showBuyNUM=(TextView)this.findViewById(R.id.show_Datail_Prod_yiBuy_text);
		showBuy=(TextView)this.findViewById(R.id.show_Buy_num_textView_);
		showDes=(TextView)this.findViewById(R.id.show_text_view_des_);
		
		
		showProdName.setText(prodNameStr);
		showPrice.setText("￥"+curPriceStr);
		// Stock always shows the fixed text "库存 0件" and is not read from the card.
		showGuigeText.setText("库存"+" "+"0"+"件");
		showBuyNUM.setText(saleNum+"件");
		
		buyAddBtn.setOnClickListener(this);
		OrderBtn.setOnClickListener(this);
	}

	private void initViewPageData() {
	}
	
	
	
	public void onClick(View view) {
		super.onClick(view);
		// 处理点击事件
		if (view == backImage) {
			QuaraNiaApp.getsInstance().removeActivity(this);
		    finish();
		}else if(view == buyAddBtn){ //添加购物车
			// All three action buttons check the same saved login flag; when it is false, only the
			// login dialog is shown.
			boolean loginflag = SharedPreferencesSave.getInstance(this)
			.getBooleanValue(Constant.isLoginFlag, false);
			if (!loginflag) {
				this.isLoginDialog();
			}else{
				// map is a field, so each tap overwrites the same three keys; each request gets its
				// own copy.
				map.put("productId", phoneCards.getRechargeableCardId());
				map.put("cartType",type );
				map.put("userId", userID);
				final HashMap<String, Object> reqMap = new HashMap<String, Object>(map);
				new Thread(){   //调用线程去操作网路
					public void run(){
						// The reply travels with its own message, so the handler reads the reply
						// of this request.
						AnalyticalResult reqResult = server.UserAddBuyCarData(reqMap);
						// The message uses what = 0 to match the handler's only case, and
						// sendMessage queues it from the worker thread onto the handler's thread.
						handler.sendMessage(handler.obtainMessage(0, reqResult));
					}
				}.start();
			}
			
		}else if(view == OrderBtn){

			boolean loginflag = SharedPreferencesSave.getInstance(this)
			.getBooleanValue(Constant.isLoginFlag, false);
			if (!loginflag) {
				this.isLoginDialog();
			}
			
		}else if(view == mImgCar){
			boolean loginflag = SharedPreferencesSave.getInstance(this)
			.getBooleanValue(Constant.isLoginFlag, false);
			if (!loginflag) {
				this.isLoginDialog();
			}else{
				// commit writes synchronously, so RESULT_NUMBER is stored as 1 before MainActivity
				// is started.
				spf = getSharedPreferences(Constant.SPF_MEMORY, MODE_PRIVATE);
				spf.edit().putInt(Constant.RESULT_NUMBER, 1).commit();
				Intent intent = new  Intent(mContext,MainActivity.class);
				startActivity(intent);
				finish();
				// This is called right after finish, so the slide animations apply to this switch
				// of screens.
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is acted on (repeat count 0), removing this activity from the
		// app's list before finishing; every key returns false, so none is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
		return false;
	}

	/**
	 * ViewPager数据适配器
	 */
	class SamplePagerAdapter extends PagerAdapter {
		private String[] imageList;
		private BitmapManager bmpManager;
		private LayoutInflater inflater;

		SamplePagerAdapter(String[] result) {
			imageList = result;
			inflater = getLayoutInflater();
			bmpManager = new BitmapManager(BitmapFactory.decodeResource(
					getResources(), R.drawable.duz));
		}

		@Override
		public int getCount() {
			// The page count is the length of the image array the adapter was built with.
			return imageList.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			ImageView photoView = new ImageView(PhoneCardsDetialActivity.this);
			String imgUrl = imageList[position];

			// Only names ending in one of the R.array.fileEndingImage extensions are loaded from
			// the network, at height by height pixels; other names show the duz placeholder.
			if (Utils.checkEndsWithInStringArray(imgUrl, getResources()
					.getStringArray(R.array.fileEndingImage))) {
				// Any Throwable from loading is printed and swallowed, and the page is still added
				// with whatever the view holds.
				try {
					bmpManager.loadBitmapDeful(GlobalConstant.PHOTO_URL + "/"
							+ PricePath + imgUrl, photoView, BitmapFactory
							.decodeResource(getResources(), R.drawable.duz),
							height, height);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				photoView.setImageResource(R.drawable.duz);
			}
			ViewParent vp = photoView.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(photoView);
			}
			((ViewPager) container).addView(photoView, 0);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			((ViewPager) container).removeView(container);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This check works because instantiateItem returns the ImageView itself as the page
			// key.
			return view == object;
		}
	}
	
	/**
	 * Pager变化监听实现
	 */
	@Override
	public void onPageSelected(int position) {
		// The position is taken modulo the array length, e.g. page 5 with 3 images highlights dot
		// 2.
		setImageBackground(position % mImageViews.length);
	}

	/**
	 * Only the selected index gets the red checked background; every other dot is reset to white,
	 * so exactly one dot is highlighted when the index is in range.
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

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	
	/**
	 * The Handler is created with the activity on the main thread, so handleMessage may update
	 * views.
	 */
	private  Handler handler = new Handler(){    //在主线程设Handler是为了不同更新UI界面
		public void handleMessage(Message msg){ //重写方法方法
			switch( msg.what){
			case 0:
				// The reply's CODE is compared with equals, so it must not be null; codes "0", "7"
				// and "5" leave the screen unchanged.
				String  resultJson = ((AnalyticalResult) msg.obj).getCODE();
				if(resultJson.equals("1")){
					// Each reply of "1" adds one, so three successful taps show "3" on the badge.
					totalNum = totalNum + 1;
					showBuy.setVisibility(View.VISIBLE);
					showBuy.setText(String.valueOf(totalNum));
				}else if(resultJson.equals("0")){
					
				}else if(resultJson.equals("7")){
					
				}else if(resultJson.equals("5")){
					
				}
				break;
			}
		};
	};
	
	
	/*
	*另外一个工具泡泡
	*/
   class menuPopWindow extends PopupWindow{ 
		private View conentView;
		/**
		 * h and w are the screen height and width read when the popup is built; w later sets the
		 * popup height.
		 */
		int h= 0 ;
		int w = 0 ;
		/**
		 * weightDeful is both the starting quantity and the lowest allowed, stockNum is the
		 * highest allowed, and weight is the current quantity.
		 */
		private Long stockNum;
		private Long weightDeful;
		private Long weight;
		Double pric;
		Double totalPrice ;
		
		
		/**
		 * context is cast to Activity, so the popup must be built with an Activity.
		 */
		public menuPopWindow( final Context context,final ProductsModel mapParms) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				conentView = inflater.inflate(R.layout.shop_datail_order_view,
					null);
			Activity activity = (Activity) context; // popupWindow在Activity中显示
				h = activity.getWindowManager().getDefaultDisplay().getHeight();
			w = activity.getWindowManager().getDefaultDisplay().getWidth();

			this.setContentView(conentView);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			this.setFocusable(true);
			this.setOutsideTouchable(true);

			this.update();
			// Color 0 gives a fully transparent background behind the popup content.
			ColorDrawable dw = new ColorDrawable(0);
			this.setBackgroundDrawable(dw);
			conentView.startAnimation(AnimationUtils.loadAnimation(
					PhoneCardsDetialActivity.this, R.anim.push_bottom_in_2));
		  
		    stockNum =mapParms.getStockNumber();
		             weightDeful = mapParms.getProductsWeight();
			   weight   = weightDeful;
			   pric = mapParms.getCurrPrice();
			    final TextView showTXT =(TextView) conentView.findViewById(R.id.show_Num_Buy_Text);
		    final TextView totalTxt =  (TextView) conentView.findViewById(R.id.show_total_price_TEXT);
			  // The first total is shown unformatted: a default weight of 2 at price 9.5 shows
			  // "19.0元", while the +/- buttons later show "19.00元".
			  totalPrice = weight*pric;
			  totalTxt.setText(String.valueOf(totalPrice)+"元");
			   
		    TextView priceTxt = (TextView) conentView.findViewById(R.id.show_Prod_pric_Txt);
			    ImageView delBtn = (ImageView) conentView.findViewById(R.id.Product_Del_Num_Text);
			    ImageView addBtn = (ImageView) conentView.findViewById(R.id.Product_Add_Num_Text);
			    Button    okBtn = (Button) conentView.findViewById(R.id.Shop_order_Ok_Btn);
			    
			    priceTxt.setText(String.valueOf(pric)+"元/件");
			    showTXT.setText(""+weightDeful);
			    
			    delBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) { //减
							// The quantity never drops below the default; with a default of 1,
							// minus does nothing at 1.
							if(weight > weightDeful){
								weight--;

								showTXT.setText(""
										+ String.valueOf(weight));

								totalPrice = weight * pric;
								//保留两位小数
								DecimalFormat df = new DecimalFormat("#.00");  
								String fromd  = df.format(totalPrice); 
								totalTxt.setText(fromd + "元");
								// The current quantity is also stored on the model as a string.
								mapParms.setBuyLowNum(""+ String.valueOf(weight));
							}
							
						}
				 });
			    
			    addBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { //添加
						// Plus stops at the stock; with a stock of 5, the quantity cannot pass 5.
						if(weight < stockNum){
							if (weight != stockNum) {
								weight++;

								showTXT.setText(""
										+ String.valueOf(weight));
								totalPrice = weight * pric;
							
								//保留两位小数
								DecimalFormat df = new DecimalFormat("#.00");  
								String fromd  = df.format(totalPrice); 
								totalTxt.setText(fromd + "元");
								
								mapParms.setBuyLowNum(""+ String.valueOf(weight));
							}
						}
						
					}
			    });
				 okBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) { //点击确定
						List<ProductsModel>  mlistStore = new ArrayList<ProductsModel>();  //组装购物车
						ShopCartObject objParmas  = new ShopCartObject();    //购物车
						StoreModel streo = new StoreModel();
						
						String storeId = mapParms.getStoreId();
						streo.setStoreId(storeId);
						streo.setStoreName(mapParms.getStoreName());
						// The ProductsModel passed in is itself put into the cart list, with its
						// cart count set to the chosen quantity.
						mapParms.setCartProductNumber(weight.intValue());
						mlistStore.add(mapParms);
						objParmas.setProductsModelList(mlistStore);
						objParmas.setCartType(type);            //配置类型
						objParmas.setTotalPrice(totalPrice);
						objParmas.setStoreModel(streo);
						
						/*
						 * 总价达到店铺配送最低金额时生成订单,
						 * 否则提示用户
						 * */
						long witMoney = Constant.shop_with_meoney;
						// The store minimum is read from Constant on each tap and widened to
						// double to compare with the total.
						double doed = Double.valueOf(witMoney);
						// With a minimum of 20, a total of exactly 20.00 is ordered.
						if(doed <= totalPrice){
							Intent intent = new Intent();   //生成订单
							intent.setClass(context, ProductOvderActivity.class);
							intent.putExtra("orderListData", objParmas);
							startActivity(intent);
						}else{
							// Below the minimum, no order screen opens; a toast shows the required
							// amount.
							toast.showToast("该店配送最低金额不能少于"+witMoney+"元");
						}
						
					}
				});
			
			 
			
		}
		
		
		/**
		 * 显示popupWindow
		 * 
		 * @param parent
		 */
		public void showPopupWindow(View parent) {
			// Each call toggles the popup: it shows it when hidden and dismisses it when shown.
			if (!this.isShowing()) {
				this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
				this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				// Of the successive height settings, only this last one takes effect, e.g. a
				// 1080-pixel-wide screen gives 1080 / 3 + 50 = 410 pixels.
				this.setHeight(w / 3 + 50);
				this.setBackgroundDrawable(new BitmapDrawable());
				showAtLocation(parent, Gravity.BOTTOM, 0, 0);

				showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);

			} else {
				this.dismiss();
			}
		}
	}

}
