/*
 * Binds a list of ProductsModel items to rows that show an image, a name, the stock and a unit
 * price, and handles two taps on each row. A tap on the row opens DetailActivity with the product
 * and the cart type; a tap on the cart icon checks the login flag in shared preferences and the
 * stock, then addProdBuy sends productId, cartType and userId to Server.UserAddBuyCarData on a new
 * thread. The result comes back as message 0 to the handler on the thread that built the adapter,
 * which on code "1" raises totalNum and reports it through the showPupWind callback, so
 * setAddProdData has to be called before an add can succeed. A user who is not logged in gets a
 * dialog that can open LoginActivity.
 */
package com.meltetor.quarania.com.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.fragment.DetailActivity;
import com.meltetor.quarania.com.ui.LoginActivity;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ShopCartModel;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;
import java.util.List;

/**
 * 首页全国水果信息显示
 */
public class NationWideFruitAdapter2 extends BaseAdapter { 
	/**
	 * Held by reference, so getCount and getView read whatever the caller's list holds at the time
	 * of each call.
	 */
	private List<ProductsModel> requstResult;
	private Context contex;
	private LayoutInflater mInflater;
	private DisplayMetrics dm;

	private BitmapManager bmpManager;
 	private ViewHolder viewHolder;
 	/**
 	 * Sent as "cartType" with each add request and as the "CarType" extra to DetailActivity.
 	 */
 	private String type; // 购物车类型
 	
 	/**
 	 * Static, so every adapter instance shares it; isLoginDialog builds a new one on each call.
 	 */
 	static AlertDialog.Builder builder = null;
 	
 	/**
 	 * Set through setAddProdData; the handler calls it with the new total after each successful
 	 * add.
 	 */
 	showPupWind shPupWind = null;
 	ShopCartModel shopCarObj = null;
 	/**
 	 * Counts only adds the server reports with code "1", starting at 0 for each adapter, so failed
 	 * requests never raise it.
 	 */
 	private int totalNum = 0;
 	/**
 	 * This one map is reused by every addProdBuy call, and its three keys are overwritten each
 	 * time. Each worker thread reads its own copy, taken before addProdBuy returns.
 	 */
 	private HashMap<String, Object> map = new HashMap<String, Object>();
 	PopupWindows popwin=null;
 	
 	private Server server = null;     // 获取服务器数据 (调用对应的业务方法)
 	private ToastUtil toast = null;   // 提示弹出框类
 	/**
 	 * Read here and read again in addProdBuy, because the user may log in after the adapter was
 	 * built.
 	 */
 	String userID;
	/**
	 * 构造函数
	 * @param context :上下文对象
	 */
	public NationWideFruitAdapter2(Context context,List<ProductsModel> date,String typeBuy) {   
		// The server, inflater and bitmap manager are built once here and shared by every row this
		// adapter binds.
		server = new Server(context);
		requstResult=date;
		contex = context;
		mInflater = LayoutInflater.from(context);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
		userID = SharedPreferencesSave.getInstance(context).getStringValue(Constant.Save_user_ID, "");
		toast = new ToastUtil(contex);
		type=typeBuy;
	}


	@Override
	public int getCount() {
		return requstResult.size();
	}


	@Override
	public Object getItem(int arg0) {
		return requstResult.get(arg0);
	}


	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
   
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its holder in the tag, so findViewById runs once per inflated row
		// rather than once per bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.nation_wide_item2, parent,false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final ProductsModel producObj = requstResult.get(position);
		
		final String imgUrl=producObj.getProductsImage();
		producObj.getStoreId();
		final long storNum=producObj.getStockNumber();
		final double currPric = producObj.getCurrPrice();
		final String name=producObj.getProductsName();
		String path=producObj.getBigImagePath();

		String  url = "";
		if (imgUrl!=null) {
			url = Utils.stringIdex(imgUrl);   //根据逗号分隔符获取图片路径
		}
		//判断是否是图片，如果不是显示默认图片
		if (Utils.checkEndsWithInStringArray(imgUrl,contex.getResources().getStringArray(R.array.fileEndingImage))) {
			// Any failure while loading is caught, so a bad image leaves the name, stock and price
			// of the row still shown.
			try {
				// For example bigImagePath "p/" and first file "a.jpg" give PHOTO_URL +
				// "/p/a.jpg".
				String urlPhoto = GlobalConstant.PHOTO_URL+"/"+path+url;
				bmpManager.loadBitmapDeful(urlPhoto, viewHolder.fruit_img, BitmapFactory.decodeResource(contex.getResources(), R.drawable.du_fu_icon_1),140,140);
			} catch (Throwable e) {
				e.printStackTrace(); 
			}
		}else {
			viewHolder.fruit_img.setImageResource(R.drawable.du_fu_icon_1);
		}
		viewHolder.fruit_name.setText(name+"");
		// For stock 12 this shows "库存 12件"; the price is a double, so 3.5 shows "￥3.5/件" and 3
		// shows "￥3.0/件".
		viewHolder.fruit_weight.setText("库存 "+storNum+"件");
		viewHolder.fruit_price.setText("￥"+currPric+"/件");
		
		// The row listener reads the product again from the list at this index when tapped, not
		// the object bound here.
		final int postions=position;
    	/**
    	 * 加入购物车监听事件
    	 */
		viewHolder.fruit_buyCarImg.setOnClickListener(new BuyCarImgeListener(producObj));
		
    	/**
    	 * 跳转详细信息Activity
    	 */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ProductsModel producObj = requstResult.get(postions);
				Intent intent = new Intent(contex, DetailActivity.class);
				intent.putExtra(Constant.bundlerKey, producObj);
				intent.putExtra("CarType",type);
				contex.startActivity(intent);
			}
		});
		return convertView;
	}

    /**
     * 添加购物车
     */
	public class BuyCarImgeListener implements View.OnClickListener {
		ProductsModel mproducObj;
		public BuyCarImgeListener(ProductsModel producObj) {
			mproducObj=producObj;
		}
		@Override
		public void onClick(View arg0) {
			boolean  loginflag=SharedPreferencesSave.getInstance(contex).getBooleanValue(Constant.isLoginFlag, false);
			if (loginflag) {
				//判断仓库商品数量
				if (mproducObj.getStockNumber()<=0) {
					toast.showToast("亲，产品库存不足!");
				}else {
					addProdBuy(mproducObj);
				}
				
			}else {
				isLoginDialog(contex);
				
			}
		
		 
		}
	
	}
	
    /**
     * 提示用户是否登录
     */
	public static void isLoginDialog(final Context context) {
        // Both branches end with a new builder on the given context, so each call opens a fresh
        // dialog on the caller's screen.
        if (builder == null) {
        	builder = new AlertDialog.Builder(context);
		}else {
			builder = null;
			builder = new AlertDialog.Builder(context);
		}
		builder.setTitle("提示");
		builder.setMessage("是否登录?");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				// The context is cast to Activity for the slide-up transition, so callers must
				// pass an Activity.
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				
			}
		});
		builder.setNegativeButton("取消 ", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				 arg0.dismiss();
	
			}
		});
		builder.create();
		builder.show();
	
	}
	
    /**
     * Built with no looper argument, so it runs on the thread that created the adapter, where
     * updating the callback's views is allowed.
     */
    private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0 :  
				// Each message 0 carries the result of its own request in msg.obj.
				AnalyticalResult msgResult = (AnalyticalResult) msg.obj;
				String code = msgResult.getCODE(); 
				// Only code "1" changes state; "0", "5" and "7" are matched but leave the count
				// and the callback untouched.
				if (code.equals("1")) {   // 添加购物车成功
					totalNum ++ ;
					shPupWind.showAddNum(totalNum);//总数量发生变化
				}else if (code.equals("0")){  // 添加失败
				}else if (code.equals("5")) {  // 解析异常
				}else if (code.equals("7")) {  // 服务器异常
				}
				break;
			default:  
				break;
			}
		}
	};
	
	
	/**
	 *  添加购物车方法
	 * @param prodObj  商品模型 
	 */
	    public synchronized void addProdBuy(final ProductsModel prodObj) {
	    	// Synchronized so two callers cannot interleave their writes to the shared map before
	    	// each copy is taken.
	    	boolean  loginflag=SharedPreferencesSave.getInstance(contex).getBooleanValue(Constant.isLoginFlag, false);
	    if (loginflag) {
		//登录后再读用户(可能刚从登录页回来)
		userID = SharedPreferencesSave.getInstance(contex).getStringValue(Constant.Save_user_ID, "");
		map.put("productId",prodObj.getProductsId()); 
		map.put("cartType",type); 
		map.put("userId",userID);
		final HashMap<String, Object> params = new HashMap<String, Object>(map);
		// One thread per tap keeps the network call off the UI thread; the AnalyticalResult it
		// returns travels back as msg.obj of message 0.
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(0, server.UserAddBuyCarData(params)).sendToTarget();
			}
		}.start();
	    }
	}
	  /**
	   * 定义一个接口，在其中定义抽象方法从而设置其回调函数
	   */
      public interface showPupWind
      {  
          public void showAddNum(int num);  //发生改变的总数量
      } 

	/**
	 * Registers the receiver of the running total; a later call replaces the earlier one.
	 */
	public void setAddProdData(showPupWind l) {
		shPupWind = l;
	}

    class ViewHolder {
		LinearLayout layout_group;
		ImageView fruit_img;
		ImageView fruit_buyCarImg;
		TextView fruit_name;
		TextView fruit_price;
		TextView fruit_weight;

		public ViewHolder(View view) {
			fruit_img=(ImageView)view.findViewById(R.id.nation2_fruit_img);
			fruit_buyCarImg=(ImageView)view.findViewById(R.id.nation2_fruit_initcar);
			fruit_name=(TextView)view.findViewById(R.id.nation2_fruit_name);
			fruit_price=(TextView)view.findViewById(R.id.nation2_fruit_price);
			fruit_weight=(TextView)view.findViewById(R.id.nation2_fruit_weight);
	
		}

	}
   /**
    * 添加到购物车动画效果
    */
	public class PopupWindows extends PopupWindow { 

		/**
		 * The constructor inflates, animates, sizes and shows the popup itself, so creating an
		 * instance is enough to display it.
		 */
		public PopupWindows(final Context mContext, final int total) { 

			View view = View.inflate(mContext, R.layout.pup_carnumbershow_add, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.group_pup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			
			// A background drawable together with outside-touchable lets PopupWindow close on
			// touches outside and on the back key.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(this.getContentView(), Gravity.BOTTOM, 0, 0);
			update();
			
		    final TextView showSelectTotalNum=(TextView) view.findViewById(R.id.show_pro_total_num);
    		Button selectDown=(Button) view.findViewById(R.id.pro_selecd_down);
    		showSelectTotalNum.setText(total+"");
    		
			selectDown.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Both values are in the root view's coordinates: with the panel top at 800
					// px, lifting at y 300 closes the popup and lifting at y 900 keeps it.
					final int height = arg0.findViewById(R.id.group_pup).getTop();
					final int y = (int) arg1.getY();
					if (arg1.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
			
					// Returning true takes every touch, so nothing under the popup reacts while it
					// is open.
					return true;
				}
			});
		} 
 
	}

}
