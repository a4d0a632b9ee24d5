/*
 * Shows one fruit category's product grid for the current shop and lets the user switch among four
 * categories (domestic or imported, fresh or dried) through a drop-down menu. onCreate picks the
 * first category from the "TypeValues" intent extra and calls getProdTypeData, which sends the
 * server request on a worker thread. The handler checks the reply code, a second worker thread
 * decodes the stream in readInputType, and a message numbered 5 to 8 brings the parsed list back
 * to the main thread for showData. Each loaded list is cached in a field and marked by a flag, so
 * the menu re-shows a cached category without a new request. Tapping a product opens its detail
 * screen.
 */
package com.meltetor.quarania.com.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.DowloadAdapter;
import com.meltetor.quarania.com.adapter.PopupWindowListViewAdapter;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.ValidateTools;
import com.meltetor.quarania.com.widget.MyGridView;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.service.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page-change callbacks drive the indicator dots held in tips through setImageBackground.
 */
public class ShopProceTypeActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	
	private LinearLayout menu1;
	private LinearLayout menu2;
	private LinearLayout menu3;
	private LinearLayout menu4;
	private ImageView jingpImg, XianshiImg, CuxianImg;// 精品｜现实｜促销
	GridView horGridView;//水果展开中的列表
	private TextView activitName1, activitName2, activitName3;// 活动|四折优惠|秒杀
	private ViewPager prodViewpage;// 商品活动页面
	private ViewGroup prodGroup;// 轮播
	private ImageView[] tips;// 商品活动
	private ImageView[] mImageViews;// 商品活动
	private RatingBar rating;
	private RatingBar  ratingbar;
	private LinearLayout FildReview;
	private TextView listViewItem, navContext,showTypeName;
	private MyGridView mlistview = null;
	private Server server = null;
	private LinearLayout showType;

	/**
	 * Set in onCreate from Constant.storeModel and sent as shopId with every category request.
	 */
	private String shopID = ""; // 登陆之后获取的店铺ID
	
	HashMap<String, Object> map = new HashMap<String, Object>();
	private LinearLayout brakXML;
	private ImageView mRetun;
	private TextView txtBg;// 标题
	AnalyticalResult result = null;
	AnalyticalResult result1 = null;
	ToastUtil toast = null;
	DowloadAdapter adapter1 = null;
	List<ProductsModel> resutlParmastype1 = null;// 精品
	List<ProductsModel> resutlParmastype2 = null;// 现实
	List<ProductsModel> resutlParmastype3 = null;// 促销
	/**
	 * Lists 4 to 7 cache the results of the handler's messages 5 to 8, in that order, and are what
	 * the menu re-shows once the matching flag is set.
	 */
	List<ProductsModel> resutlParmastype4 = null;// 进口鲜果
	List<ProductsModel> resutlParmastype5 = null;// 进口干果
	List<ProductsModel> resutlParmastype6 = null;// 国产鲜果
	List<ProductsModel> resutlParmastype7 = null;// 国产干果
	private Resources rs = null;
	private Bitmap defautBitmap = null;
	/**
	 * Labels for the list popup in showPopupWindow(int,int); a tapped row is looked up in this
	 * array by its position.
	 */
	private String[] fruitsList = { "国内水果", "鲜果", "干果", "进口水果", "鲜果", "干果" };
	List<Map<String, String>> mlistdata = new ArrayList<Map<String, String>>();
	private ImageView doneBtn;
	private PopupWindow popupWindow;
	private LinearLayout layout;
	private ListView popuplistView;
	private boolean isOncli = false;
	boolean flag1 = false;
	boolean flag2 = false;
	boolean flag3 = false;
	/**
	 * flag4 to flag7 are set in readInputType once domestic fresh, domestic dried, imported fresh
	 * and imported dried data has been parsed; this class never clears them, so later menu picks
	 * reuse the cached list.
	 */
	boolean flag4 = false;
	boolean flag5 = false;
	boolean flag6 = false;
	boolean flag7 = false;
	/**
	 * Category value sent as proType: 鲜果 or 干果 when set by onCreate, otherwise a menu button's
	 * tag. Each reply in the handler overwrites it.
	 */
	private String typeValues = "";
	/**
	 * Product source sent as proSource: 1 for imported, 2 for domestic.
	 */
	private int proSource = 1;
	boolean  isonc = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		QuaraNiaApp.getsInstance().addActivity(this);
		setContentView(R.layout.shop_procd_type_detal);
		server = new Server(ShopProceTypeActivity.this);
		toast = new ToastUtil(ShopProceTypeActivity.this);
		shopID = Constant.storeModel.getStoreId();
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		mRetun = (ImageView) findViewById(R.id.Navi_returnButton);
		navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		navContext.setText("水果分类");
		doneBtn = (ImageView) findViewById(R.id.Navi_Done_Button);
		doneBtn.setBackgroundResource(R.drawable.mystore_address);
		doneBtn.setOnClickListener(this);
		mlistview = (MyGridView) findViewById(R.id.img_show_GridList_Prodcut);
		brakXML.setOnClickListener(this);
		// The extra selects both source and category: 1 and 2 are domestic fresh and dried, 3 and
		// 4 imported fresh and dried. Any other value leaves typeValues empty, proSource at 1 and
		// the title blank.
		String typeValus = getIntent().getStringExtra("TypeValues");
		String showTxt = "";
		if(typeValus.equals("1")){
			typeValues = "鲜果";
			proSource  = 2; 
			showTxt = "国产鲜果";
		}else if(typeValus.equals("2")){
			typeValues = "干果";
			proSource = 2;
			showTxt = "国产干果";
		}else if(typeValus.equals("3")){
			proSource = 1;
			typeValues = "鲜果";
			showTxt = "进口鲜果";
		}else if(typeValus.equals("4")){
			proSource = 1;
			typeValues = "干果";
			showTxt = "进口干果";
		}
	
		navContext.setText(showTxt);//设置文本
		// Every request in this class asks for page 1 with 50 rows.
		getProdTypeData(proSource, typeValues, 1, 50);
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first. The back container then closes this screen with the
		// slide-down animation, and the done button opens the category menu anchored below it.
		super.onClick(v);
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
			this.overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out); 
		}  else if (v == doneBtn) {
			menuPopWindow mnepup = new menuPopWindow(this);
			mnepup.showPopupWindow(doneBtn);
		} 
	}

	/**
	 * 数据展示在列表中
	 * 
	 * @param resutlParmastype
	 */
	public void showData(final List<ProductsModel> resutlParmastype) {
		// A null or empty list leaves the adapter already on the grid, so the previous category
		// stays visible; the no-data case clears the grid through the handler's message 0 instead.
		if (resutlParmastype != null && resutlParmastype.size() > 0) {
			adapter1 = new DowloadAdapter(ShopProceTypeActivity.this,
					resutlParmastype);
			mlistview.setAdapter(adapter1);
			mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The position indexes the same list the adapter was built from, and the model
					// goes to the detail screen as a Serializable extra under Constant.bundlerKey.
					ProductsModel parmars = resutlParmastype.get(arg2);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable(Constant.bundlerKey, parmars);
					intent.putExtras(bundle);
					intent.setClass(ShopProceTypeActivity.this,
							StoreProductDiatelActivity.class);
					startActivity(intent);
					ShopProceTypeActivity.this.overridePendingTransition(
							R.anim.push_up_in, R.anim.push_up_out);
				}
			});
		}
	}
	
	
	/**
	 * Builds a new list popup on each call, a third of the screen wide and 400 pixels high, placed
	 * at the given offsets from the top-left of the main layout. A row tap only reads its label
	 * from fruitsList.
	 */
	public void showPopupWindow(int offreViewX,int offreViewY) {
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popupwindow_listview, null);
		popuplistView = (ListView) layout.findViewById(R.id.window_listview);
		PopupWindowListViewAdapter adapter = new PopupWindowListViewAdapter(
				this, fruitsList);
		popuplistView.setAdapter(adapter);
		popupWindow = new PopupWindow(this);
		// A background, outside-touchable and focusable together let a touch outside the popup or
		// the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth()/3);
		popupWindow.setHeight(400);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation(
				(View) findViewById(R.id.shopDetailMain),Gravity.LEFT	|Gravity.TOP ,offreViewX, offreViewY);
		popuplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 区分水果
				String names = fruitsList[arg2];
			}
		});

	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled, closing the screen the same way
		// as the back container. The method returns false for every key, so no key is reported as
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			 finish();
			 this.overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out); 
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The modulo wraps the pager position onto the dots: with 3 images, position 5 selects dot
		// 2.
		setImageBackground(position % mImageViews.length);
	}

	/**
	 * 设置指示点的选中状态
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// The dot at the selected index gets the red checked background; an index outside tips
		// leaves every dot white.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.app_button_red_checked);
			} else {
				tips[i].setBackgroundResource(R.drawable.app_button_white_normal);
			}
		}
	}
	
	
	/**
	 * 获取相应的水果子类型值
	 */
	public void getProdTypeData(final int type ,final String values ,final int pageNum ,final int rowCount){
		// Without a network connection only a toast is shown, and neither a request nor the
		// progress dialog is started.
		boolean isNetFlag = ValidateTools.isNetworkConnected(ShopProceTypeActivity.this);
		if(isNetFlag){
			initBaseProDiolog("获取数据...");
			// map is a shared field that is cleared and refilled on each call, and the worker
			// thread sends its own copy of it.
			map.clear();
			map.put("CMD", "prodTypeData");//接口名称
			map.put("proSource", type);//商品来源 1- 进口 2- 国内
			map.put("proType", values);//商品分类值
			map.put("pageNum", pageNum);//页码
			map.put("rowCount", rowCount);//一页显示多少条
			map.put("shopId", shopID);//店铺Id
			final HashMap<String, Object> params = new HashMap<String, Object>(map);
			// The request runs off the main thread. The response travels in message 4 with the
			// type value, so the handler reads this request's own response.
			new Thread(){
				@Override
				public void run() {
					AnalyticalResult res = server.sendServer("searShopBoutiqueProd", params);
					Message msg = new Message();
					msg.obj = new Object[] { values, res };//回调值
					msg.arg1 = type;
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}.start();
		}else{
			toast.showToast((String) getResources().getText(R.string.notNet));
		}
	} 
	
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent by readInputType when the decoded body is "0" or reading fails; an empty
			// adapter clears the grid.
			case 0://没有获取到数据
				dismissBaseProDialog();
				toast.showToast("没有数据");
				List<ProductsModel> pro = new ArrayList<ProductsModel>();
				adapter1 = new DowloadAdapter(ShopProceTypeActivity.this,pro);
				mlistview.setAdapter(adapter1);
				break;
			case 4://获取子类型数据
				// obj carries the type value with the reply and arg1 the source from the request, so
				// the reply is matched to the category that was asked for, even if the menu changed
				// typeValues meanwhile.
				Object[] reply = (Object[]) msg.obj;
				typeValues = (String)reply[0];
				result1 = (AnalyticalResult) reply[1];
				// A null result only closes the progress dialog, with no message to the user.
				if(result1==null){
					dismissBaseProDialog();
					break;
				}
				// Reply codes: 0 failure, 1 success, 5 server error, 7 disconnected; any other
				// code takes no action here.
				String Prodcode = result1.getCODE();
				if (Prodcode.equals("0")) {
					toast.showToast("获取失败");
					dismissBaseProDialog();
				} else if (Prodcode.equals("1")) {// 获取成功
					final String valus = (String)reply[0] ;//回调值
					final int type = msg.arg1;
					final InputStream stream = result1.getInput();
					// Reading the response stream is I/O, so it runs on another worker thread, and
					// readInputType reports back through this handler.
					new Thread() {
						public void run() {
							readInputType(stream,type,valus);
						}
					}.start();
				} else if (Prodcode.equals("5")) {
					dismissBaseProDialog();
					toast.showToast("服务器错误了");
				} else if (Prodcode.equals("7")) {
					dismissBaseProDialog();
					toast.showToast("与服务器断开连接了");
				}
				break;
			// Messages 5 to 8 carry the parsed list from readInputType; each one closes the
			// dialog, caches the list in its field and shows it.
			case 5:// 进口鲜果
				dismissBaseProDialog();
				resutlParmastype4 =(List<ProductsModel>)msg.obj;
				showData(resutlParmastype4);
				break;
			case 6:// 进口干果
				dismissBaseProDialog();
				resutlParmastype5 = (List<ProductsModel>)msg.obj;
				showData(resutlParmastype5);
				break;
			case 7:// 国产鲜果
				dismissBaseProDialog();
				resutlParmastype6 =(List<ProductsModel>)msg.obj;
				showData(resutlParmastype6);
				break;
			case 8:// 国产干果
				dismissBaseProDialog();
				resutlParmastype7 =(List<ProductsModel>)msg.obj;
				showData(resutlParmastype7);
				break;
			}
		}

	};
	
	/**
	 * 解析水果子类型数据
	 * @param inputstream
	 * @param souType
	 * @param values
	 */
	public void readInputType(InputStream inputstream,int souType , String values) {
		// Lines are joined without separators, then the whole body is URL-decoded as UTF-8 before
		// the JSON is parsed.
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputstream));
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inputstream.close();
			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
			// A body of "0" means no data and takes the message 0 path.
			if (jsonStr.equals("0")) {
				handler.sendEmptyMessage(0);
				return;
			}
			List<ProductsModel> resutlParmas = JSONTools
					.anyProdTypeData(jsonStr);// json的响应值
			Message msg = new Message();
			// Maps source and category to a message: imported fresh 5, imported dried 6, domestic
			// fresh 7, domestic dried 8. The flag is set here on the worker thread, before the
			// list reaches its cache field on the main thread. Any other category or source sends
			// nothing.
			switch (Integer.valueOf(souType)) {
			case 1:
				if(values.equals("鲜果")){
					flag6 = true;	
					msg.what = 5;
					msg.obj = resutlParmas;
					handler.sendMessage(msg);
				}else if (values.equals("干果")) {
					flag7 = true;
					msg.what = 6;
					msg.obj = resutlParmas;
					handler.sendMessage(msg);
				}
				break;
			case 2:
				if(values.equals("鲜果")){
					flag4 = true;
					msg.what = 7;
					msg.obj = resutlParmas;
					handler.sendMessage(msg);
				}else if(values.equals("干果")){
					flag5 = true;
					msg.what = 8;
					msg.obj = resutlParmas;
					handler.sendMessage(msg);
				}
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		// Forwards resume and pause to JPushInterface so its tracking follows this activity's
		// lifecycle.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	
	/**
	 * Drop-down category menu shown from the done button. Each of its four buttons sets the
	 * source, dismisses the menu, updates the title, and then either fetches its category or
	 * re-shows the cached list.
	 */
	class menuPopWindow extends PopupWindow {
		private View conentView;

		public menuPopWindow(final Activity context) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			conentView = inflater.inflate(R.layout.shop_pup_main, null);
			context.getWindowManager().getDefaultDisplay().getHeight(); 
			// The width is a third of the screen plus 10 pixels; on a 1080-pixel-wide display that
			// is 370.
			int w = context.getWindowManager().getDefaultDisplay().getWidth();
			setContentView(conentView);
			setWidth(w/3+10);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			setFocusable(true);
			setOutsideTouchable(true);
			update();
			// A fully transparent background lets the menu layout draw its own look while outside
			// touches can still dismiss it.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			setBackgroundDrawable(dw);

			setAnimationStyle(R.style.AnimationPreview);
			final Button btm = (Button) conentView
					.findViewById(R.id.text_guo_menu1_xian);
			final Button ChinaGanguo = (Button) conentView
					.findViewById(R.id.text_guo_menu1_gan);
			final Button jinBtnG = (Button) conentView
					.findViewById(R.id.text_jin_menu1_gan1);
			final Button jinBtnX = (Button) conentView
					.findViewById(R.id.text_jin_menu1_xian1);
			btm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					proSource = 2;
					dismiss();
					// The button's tag becomes the category value; readInputType routes the reply
					// to a list only when the tag equals 鲜果 or 干果.
					final String tag = btm.getTag().toString();
					typeValues = tag;//暂存上次的值
					navContext.setText("国产鲜果");
					// flag4 pairs with resutlParmastype6, both filled from the domestic fresh
					// reply (message 7).
					if(!flag4){
						getProdTypeData(proSource, tag, 1, 50);
					}else{
						showData(resutlParmastype6);
					}
				}
			});
			ChinaGanguo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					proSource = 2;
					dismiss();
					final String tag = ChinaGanguo.getTag().toString();
					typeValues = tag;//暂存上次的值
					navContext.setText("国产干果");
					// flag5 pairs with resutlParmastype7 (message 8).
					if(!flag5){
						getProdTypeData(proSource, tag, 1, 50);
					}else{
						showData(resutlParmastype7);
					}
				}
			});
			jinBtnX.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					proSource = 1;
					dismiss();
					final String tag = jinBtnX.getTag().toString();
					typeValues = tag;//暂存上次的值
					navContext.setText("进口鲜果");
					// flag6 pairs with resutlParmastype4 (message 5).
					if(!flag6){
						getProdTypeData(proSource, tag, 1, 50);
					}else{
						showData(resutlParmastype4);
					}
				}
			});
			jinBtnG.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					proSource = 1;
					dismiss();
					final String tag = jinBtnG.getTag().toString();
					typeValues = tag;//暂存上次的值
					navContext.setText("进口干果");
					// flag7 pairs with resutlParmastype5 (message 6).
					if(!flag7){
						getProdTypeData(proSource, tag, 1, 50);
					}else{
						showData(resutlParmastype5);
					}
				}
			});
		}
		
		 // 显示窗口
        public void showPopupWindow(View parent) {

            // Toggles the menu: a shown menu is dismissed; otherwise it drops below the anchor,
            // offset horizontally by half the anchor's layout width and 18 pixels down.
            if (!this.isShowing()) {
                // 以下拉方式显示popupwindow
            	this.showAsDropDown(parent, parent.getLayoutParams().width/2,18);
            } else {
                this.dismiss();
            }
        }

	}

}
