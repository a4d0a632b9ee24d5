/*
 * Shows one product passed in through the Intent as a serialized ProductsModel: its name, price,
 * stock and sales, plus a square image pager with one indicator dot per picture. The add-to-cart
 * button sends a request on a worker thread, and a Handler reads the shared result field on the
 * main thread to raise the on-screen count. The order button opens a bottom popup where the buyer
 * picks a quantity between the product's weight and its stock. The popup then opens
 * ProductOvderActivity only when the total reaches Constant.shop_with_meoney. The cart icon stores
 * a flag in preferences and returns to MainActivity.
 */
package com.meltetor.quarania.com.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
 * 显示产品的详细资料
 */
@SuppressWarnings("deprecation")
public class ProductDetialActivity extends BaseActivity implements OnPageChangeListener{
	
	/**
	 * Screen metrics, read once in inintPager, used to make the image pager as tall as it is wide.
	 */
	private DisplayMetrics dm;
	
	private Context mContext;
	private ViewGroup prodGroup;
	private ViewPager proImgPager;
	private RelativeLayout pro_pager_group;
	/**图片数据源*/
	private SamplePagerAdapter proImgPagerAdapter;
	/**
	 * width and height both end up equal to the screen width; height is the target size for every
	 * loaded pager bitmap.
	 */
	private int width=0;
	private int height=0;
	/**
	 * File names split from the product's image string; stays null when the product has no image
	 * string.
	 */
	private String [] pagerImageList=null;
	
	/**
	 * Indicator dots, one per entry in pagerImageList, with the selected one drawn red.
	 */
	private ImageView [] tips;
	/**
	 * Only the length of this array is used, as the modulus in onPageSelected; it always equals
	 * the number of images.
	 */
	private ImageView [] mImageViews;
	/**
	 * Count of successful cart additions made from this screen, shown in the showBuy badge.
	 */
	int totalNum=0;
	private SharedPreferences spf;
	
	TextView buyAddBtn,OrderBtn;
	private TextView oloPrice;
	private TextView showProdName;
	private TextView showGuigeText;
	private TextView showPrice,showBuy,showBuyNUM,showDes;
	//返回,购物车
	private ImageView backImage,mImgCar;
	//商品详细信息
	ProductsModel produMode=null;
	//商品促销状态（2、3时显示原价）
	String productsStatus=null;
	//商品当前价格，原价
	Double   curPriceStr,oloPriceStr;
	//商品库存
	Long   kuCunStr;
	//商品名称
	String prodNameStr;
	//产品描述
	String DesStr;
	//已售数量
	String saleNum;
	//商品图片路径
	String PricePath;
	//产品规格
	String souProduct;
	ToastUtil toast=null;
	Server server =null;
	/**
	 * Written by the add-to-cart worker thread and read by the handler after message 0 arrives.
	 */
	private AnalyticalResult  result=null;
	/**
	 * Shared request parameters; each add-to-cart click overwrites the same three keys before the
	 * thread starts.
	 */
	private HashMap<String, Object> map=new HashMap<String, Object>();;
	//购物车类型
	String type=null;
	String userID=null;
	//购买数量
	String buyNumnStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the no-title request comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_detial_activity);
		mContext=ProductDetialActivity.this;
		Constant.isReviActionUploadFlag=false;
		inintPager();
	}
	/**
	 * The product fields are copied from the Intent before initView runs, because initView reads
	 * them. If no ProductsModel was passed, no view is set up and no listener is attached.
	 */
	public void inintPager() {
		server=Server.createInstance(ProductDetialActivity.this);
		toast=new ToastUtil(ProductDetialActivity.this);
		produMode=(ProductsModel) getIntent().getSerializableExtra(Constant.bundlerKey);
		type=getIntent().getStringExtra("CarType").toString();
		userID=SharedPreferencesSave.getInstance(ProductDetialActivity.this).
				getStringValue(Constant.Save_user_ID, "");
		if(produMode!=null){
			curPriceStr=produMode.getCurrPrice();
			kuCunStr=produMode.getStockNumber();
			oloPriceStr=produMode.getProductsPrice();
			kuCunStr=produMode.getStockNumber();
			prodNameStr=produMode.getProductsName();
			saleNum=produMode.getSaleNum();
			souProduct=produMode.getSpecification();
			productsStatus=produMode.getProductsStatus();
			DesStr=produMode.getProductsDescription();
			initView();
			prodGroup = (ViewGroup)findViewById(R.id.pageViw_tip_);
			pro_pager_group=(RelativeLayout) findViewById(R.id.pro_pager_group);
			proImgPager=(ViewPager) findViewById(R.id.product_img_viewpager);
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			proImgPager.setFocusable(true);
			proImgPager.requestFocus();
			proImgPager.setFocusableInTouchMode(true);
			// Makes the pager square, for example 1080x1080 on a screen 1080 pixels wide.
			proImgPager.setLayoutParams(new LayoutParams(dm.widthPixels,dm.widthPixels));
			// The pager is re-added before the dot container so the dots, as the later child of
			// the RelativeLayout, are drawn over the images.
			pro_pager_group.removeAllViews();
			pro_pager_group.addView(proImgPager);
			pro_pager_group.addView(prodGroup);
			width=dm.widthPixels;
			int heightPixels=dm.heightPixels;
			height=width;
			initViewPageData();
		}
		
	}
	
	/**
	 * Looks up the views, fills in the texts and registers this activity as click listener for the
	 * back, cart, add and order views.
	 */
	private void initView() {
		mImgCar=(ImageView) findViewById(R.id.car_show_num);
		mImgCar.setOnClickListener(ProductDetialActivity.this);
		
		backImage=(ImageView) findViewById(R.id.backImage_city_ImageView);
		backImage.setOnClickListener(ProductDetialActivity.this);
		buyAddBtn=(TextView) findViewById(R.id.TextView_Add_buy_);
		OrderBtn=(TextView) findViewById(R.id.TextView_Liji_buy_);
		showPrice=(TextView) findViewById(R.id.show_Datail_Text_price_);
		oloPrice=(TextView) findViewById(R.id.show_old_Price_TextView);
		showProdName = (TextView) findViewById(R.id.show_Datail_Proudout_TextView);
		showGuigeText=(TextView) findViewById(R.id.show_Datail_Prod_Buy_Num);
		showBuyNUM=(TextView) findViewById(R.id.show_Datail_Prod_yiBuy_text);
		showBuy=(TextView) findViewById(R.id.show_Buy_num_textView_);
		
		showDes=(TextView) findViewById(R.id.show_text_view_des_);
		showDes.setText(DesStr);
		String spenDes;
		// A missing specification becomes an empty string, so the name line never shows the word
		// null after the name.
		if(souProduct==null){
			spenDes="";
		}else{
			spenDes=souProduct;
		}
		showProdName.setText(prodNameStr+"  "+spenDes);
		showPrice.setText("￥"+Utils.fomatDobule(curPriceStr));
		showGuigeText.setText("库存 "+kuCunStr+"件");
		showBuyNUM.setText(saleNum+"件");
		// Status "2" or "3" shows the original price struck through; any other status hides it,
		// and a null status leaves the view as the layout defines it.
		if(productsStatus!=null){
			if(productsStatus.equals("2")||productsStatus.equals("3")){
				oloPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				oloPrice.setText("￥"+Utils.fomatDobule(oloPriceStr));	
			}else{
				oloPrice.setVisibility(View.GONE);
			}
			
		}
		buyAddBtn.setOnClickListener(ProductDetialActivity.this);
		OrderBtn.setOnClickListener(ProductDetialActivity.this);
	}
	/**
	 * Splits the product image string on commas. For example, "a.jpg,b.jpg" gives two pages and
	 * two dots, and "a.jpg" alone gives one of each.
	 */
	private void initViewPageData() {
		String strImg=produMode.getProductsImage();
		PricePath=produMode.getBigImagePath();
		if(strImg!=null){
			int posiStr=strImg.indexOf(",");
			if(posiStr!=-1){
				pagerImageList=strImg.split(",");//得到数组
			}else{
				pagerImageList=new String[]{strImg};
			}
		}
		// With no image string the size is 0, so no dots are made and mImageViews is empty.
		int size=pagerImageList==null?0:pagerImageList.length;
		prodGroup.removeAllViews();
		if (size > 0) {
			tips = new ImageView[size];
			for (int i = 0; i < size; i++) {
				ImageView imageView = new ImageView(mContext);
				tips[i] = imageView;
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.app_button_red_checked);
				} else {
					tips[i].setBackgroundResource(R.drawable.app_button_white_normal);
				}
				prodGroup.addView(imageView);
			}
		}
		mImageViews = new ImageView[size];
		proImgPager.setOnPageChangeListener(ProductDetialActivity.this);
		// The adapter is attached only when there is at least one image, so with none the pager
		// stays empty.
		if(pagerImageList!=null &&pagerImageList.length>0){
			proImgPagerAdapter = new SamplePagerAdapter(pagerImageList);
			proImgPager.setAdapter(proImgPagerAdapter);
		}
		
	}
	/**
	 * Dispatches by comparing the clicked view to the stored fields. Add, order and cart each need
	 * the saved login flag and show the login dialog when it is false.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view==backImage){
			 QuaraNiaApp.getsInstance().removeActivity(this);
			 finish();
		}else if(view==buyAddBtn){
			
				boolean loginflag=SharedPreferencesSave.
						getInstance(ProductDetialActivity.this).
						getBooleanValue(Constant.isLoginFlag, false);
				if(!loginflag){
					isLoginDialog();
				}else{
					//登录后再读用户(可能刚从登录页回来)
					userID=SharedPreferencesSave.getInstance(ProductDetialActivity.this).getStringValue(Constant.Save_user_ID, "");
					map.put("productId", produMode.getProductsId());
					map.put("cartType", type);
					map.put("userId", userID);
					// The network call runs off the main thread; its result goes through the
					// result field, and message 0 tells the handler to read it.
					new Thread() {
						@Override
						public void run() {
							result = server.UserAddBuyCarData(map);
							handler.sendEmptyMessage(0);
						}
					}.start();
				}
		
		}else if(view==OrderBtn){
			
			boolean loginflag=SharedPreferencesSave.
					getInstance(ProductDetialActivity.this).
					getBooleanValue(Constant.isLoginFlag, false);
			if(!loginflag){
				isLoginDialog();
			}else{
				menuPopWindow mnepup=new menuPopWindow(ProductDetialActivity.this,produMode);
				mnepup.showPopupWindow(OrderBtn);
			}
		}else if(view==mImgCar){
			boolean loginflag=SharedPreferencesSave.
					getInstance(ProductDetialActivity.this).
					getBooleanValue(Constant.isLoginFlag, false);
			if(!loginflag){
				isLoginDialog();
			}else{
				 // Stores 1 under RESULT_NUMBER in the SPF_MEMORY preferences, then starts
				 // MainActivity and closes this screen with a slide animation.
				 spf = getSharedPreferences(Constant.SPF_MEMORY,
						 MODE_PRIVATE);
				 spf.edit().putInt(
							Constant.RESULT_NUMBER,
							1).commit();
				 Intent intent=new Intent(mContext,MainActivity.class);
				 startActivity(intent);
				 finish();
				 //设置切换动画
                 overridePendingTransition(R.anim.slide_up_in,
                		 R.anim.slide_down_out);
			}
		}
	}
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. Only code "1"
	 * has an effect: it increments totalNum and shows it, for example going 0 to 1 to 2 on two
	 * successful adds. Codes "0", "5" and "7" and any others change nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String code = result.getCODE();
				if (code.equals("1")) {
					totalNum++;
					showBuy.setVisibility(View.VISIBLE);
						showBuy.setText(totalNum+"");
				}else if(code.equals("0")){
					
				}
				else if(code.equals("5")){
					
				}
				else if(code.equals("7")){
					
				}
				break;
			}
		}
	};
	
	/**
	 * On the first back press (repeat count 0) the activity removes itself from the app's list and
	 * finishes. The method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
	return false;	
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	/**
	 * The modulo keeps the index within the dot array. Pages map one to one to dots, so page 2 of
	 * 3 lights dot 2.
	 */
	@Override
	public void onPageSelected(int arg0) {
		setImageBackground(arg0 % mImageViews.length);
	}
	/**
	 * 设置选中的tip的背景
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Only the dot at selectItems turns red; every other dot is reset to white, so exactly one
		// dot is highlighted.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].
				setBackgroundResource(R.drawable.app_button_red_checked);
			} else {
				tips[i].
				setBackgroundResource(R.drawable.app_button_white_normal);
			}
		}
	}
	 /**
	  * Builds one ImageView per image name and loads the picture at the square size held in
	  * height.
	  */
	 class SamplePagerAdapter extends PagerAdapter {
			private LayoutInflater inflater;
			private String[] imageList;
			private BitmapManager bmpManager;
			SamplePagerAdapter(String [] result){
				this.imageList =result;
				inflater = getLayoutInflater();
				// The BitmapManager gets the same placeholder bitmap that is shown for names that
				// are not images.
				bmpManager=new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.du_fu_icon_1));
			}
			@Override
			public int getCount() {
				return imageList.length;
			}
			/**
			 * A name is loaded only if it ends with one of the endings in the fileEndingImage
			 * array. Its URL is PHOTO_URL + "/" + PricePath + name, for example PHOTO_URL/ + path
			 * + "a.jpg". Other names get the placeholder picture.
			 */
			@Override
			public View instantiateItem(ViewGroup container, final int position) {
				ImageView photoView = new ImageView(ProductDetialActivity.this);
				String imgUrl=imageList[position];
				if(Utils.checkEndsWithInStringArray(imgUrl,getResources().getStringArray(R.array.fileEndingImage))){
					// Any Throwable from loading is printed and the page is still added, without a
					// loaded image.
					try {
						bmpManager.loadBitmapDeful(GlobalConstant.PHOTO_URL+"/"+
								PricePath+imgUrl, photoView,
				 	    		   BitmapFactory.decodeResource(getResources(), R.drawable.du_fu_icon_1), height, height);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}else{
					photoView.setImageResource(R.drawable.du_fu_icon_1);	
				}
				// Detaches the view from any earlier parent, because addView on a view that
				// already has a parent throws.
				ViewParent vp =photoView.getParent();
				if (vp != null){
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(photoView);
				}
				((ViewPager)container).addView(photoView, 0);
				return photoView;
			}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		 ((ViewPager)container).removeView((ViewGroup)container);
		}
	/**
	 * instantiateItem returns the page view itself as its key, so an identity check matches page
	 * and key.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	    }
     }
	/**
	 * Bottom popup for choosing the order quantity. It shows the unit price and the running total,
	 * and builds the order object passed to ProductOvderActivity.
	 */
	class menuPopWindow extends PopupWindow{
		//库存
		private Long stockNum;
		//购买数量
		private Long weight,weightDeful;
		//单价，总价
		Double pric,totalPrice;
		/**
		 * Screen height and width; only w is used, to set the popup height.
		 */
		int h=0;
		int w=0;
		private View conentView;
		public menuPopWindow(final Context context,final ProductsModel mapParms) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			conentView = inflater.inflate(R.layout.shop_datail_order_view, null);
			h = ((Activity) context).getWindowManager().getDefaultDisplay()
					.getHeight();
			w = ((Activity) context).getWindowManager().getDefaultDisplay()
					.getWidth();
			this.setContentView(conentView);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.update();
			// A fully transparent background, set together with the focusable and
			// outside-touchable flags.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			this.setBackgroundDrawable(dw);
			conentView.startAnimation(AnimationUtils.loadAnimation(ProductDetialActivity.this,
					R.anim.push_bottom_in_2));
			
			stockNum=mapParms.getStockNumber();
			weightDeful=mapParms.getProductsWeight();
			weight=weightDeful;
			pric=mapParms.getCurrPrice();
			final TextView showTXT=(TextView) conentView.findViewById(R.id.show_Num_Buy_Text);
			final TextView totalTxt=(TextView) conentView.findViewById(R.id.show_total_price_TEXT);
			// The first total uses Double's own text form, for example 2 × 3.5 gives "7.0元", while
			// later totals use two decimals.
			totalPrice=weight * pric;
			totalTxt.setText(totalPrice+"元");
			TextView priceTxt=(TextView) conentView.findViewById(R.id.show_Prod_pric_Txt);
			ImageView delBtn=(ImageView) conentView.findViewById(R.id.Product_Del_Num_Text);
			ImageView addBtn=(ImageView) conentView.findViewById(R.id.Product_Add_Num_Text);
			Button okBtn=(Button) conentView.findViewById(R.id.Shop_order_Ok_Btn);
			priceTxt.setText(""+pric+"元/件");
			showTXT.setText(""+weightDeful);
			// Lowers the quantity by one but never below weightDeful. For example, with price 3.5,
			// going from 3 to 2 shows "7.00元", and the new count is written back to the model with
			// setBuyLowNum.
			delBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(weight> weightDeful){
						weight=weight-1;
						showTXT.setText(""+String.valueOf(weight));
						totalPrice=weight * pric;
						DecimalFormat df = new DecimalFormat("#.00");
		             	String fromd = df.format(totalPrice);
						totalTxt.setText(fromd+"元");
						mapParms.setBuyLowNum(""+String.valueOf(weight));
					}
					
				}
			});
			// Raises the quantity by one while it is below stock. For example, from 2 to 3 at 3.5
			// each shows "10.50元".
			addBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(weight<stockNum){
						if(weight!=stockNum){
							weight=weight+1;
							showTXT.setText(""+String.valueOf(weight));
							totalPrice=weight * pric;
							DecimalFormat df = new DecimalFormat("#.00");
			             	String fromd = df.format(totalPrice);
							totalTxt.setText(fromd+"元");
							mapParms.setBuyLowNum(""+String.valueOf(weight));
						}
					}
				}
			});
			// Packs the single product, with its chosen count, and its store into a ShopCartObject
			// along with cart type and total. For example, with a minimum of 20 and a total of
			// 10.5, only the toast appears; at 20 or more the order screen opens.
			okBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					List<ProductsModel>  mlistStore=new ArrayList<ProductsModel>();
					ShopCartObject objParmas=new ShopCartObject();
					StoreModel streo=new StoreModel();
					String  storeId=mapParms.getStoreId();
					streo.setStoreId(storeId);
					streo.setStoreName(mapParms.getStoreName());
					mapParms.setCartProductNumber(weight.intValue());
					mlistStore.add(mapParms);
					objParmas.setProductsModelList(mlistStore);
					objParmas.setCartType(type);
					objParmas.setTotalPrice(totalPrice);
					objParmas.setStoreModel(streo);
					long witMoney=Constant.shop_with_meoney;
					double doed = Double.valueOf(witMoney);
					if(doed<=totalPrice){
						Intent intent=new Intent();
						intent.setClass(context, ProductOvderActivity.class);
						intent.putExtra("orderListData", objParmas);
						startActivity(intent);
					}else{
						toast.showToast("该店配送最低金额不能少于"+witMoney+"元");
					}
				}
			});
		}
		/**
		 * Toggles the popup: shows it when hidden and dismisses it when already showing. The last
		 * height set wins, w/3+50, for example 410 on a screen 1080 pixels wide.
		 */
		public void showPopupWindow(View parent) {
			if (!this.isShowing()) {
				this.setHeight(LayoutParams.WRAP_CONTENT);
				this.setWidth(LayoutParams.FILL_PARENT);
				this.setHeight(LayoutParams.FILL_PARENT);
				this.setHeight(w/3+50);
				this.setBackgroundDrawable(new BitmapDrawable());
				// 设置好参数之后再show
				this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				this.showAsDropDown(parent, parent.getLayoutParams().width / 2,
						18);
			} else {
				this.dismiss();
			}
		}
	}
	
}
