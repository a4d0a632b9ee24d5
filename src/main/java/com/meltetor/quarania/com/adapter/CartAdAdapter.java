/*
 * Binds shopping-cart entries, one row per store, to package_row layouts. Each row shows the store
 * logo and name, an icon chosen by cart type, the entry's total price, the product count, and a
 * strip of at most three product thumbnails followed by "..." when there are more. Pressing a
 * row's delete control does not touch mlist; it sends message 5 with the row position to the
 * caller's Handler, leaving any change to the list to whatever handles that message. Several
 * fields are static, so the Server, ToastUtil, user ID and context come from the most recently
 * constructed adapter.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.map.EGuoApplication;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.DisplayImageConfig;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.widget.SwipeListView;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ShopCartObject;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.service.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  购物车详情适配器对象
 */
public class CartAdAdapter extends BaseAdapter {
	private BitmapManager bmpManager;
	LayoutInflater inflater;
	private Handler mHandler;
	/**
	 * Static, so every instance shares the context of the latest constructor call; getView and
	 * insertImage use it for resources and new views.
	 */
	private static Context mContext;
	static Server server = null;
	private static AnalyticalResult result = null;
	private static String userID = null;
	static ToastUtil toast = null;
	static HashMap<String, Object> map = new HashMap<String, Object>();
	static List<String> delArr = new ArrayList<String>();// 存放ID
	List<ShopCartObject> mlist = null;
	private SwipeListView mListView;
	/**
	 * Set by refreshAdapter; only true notifies the adapter.
	 */
	boolean isrefresh=false;

	/**
	 * 
	 * @param context
	 * @param mListDate
	 *            数据
	 * @param handler
	 *            Handler
	 * @param swipeListView
	 */
	public CartAdAdapter(Context context, List<ShopCartObject> mListDate,
			Handler handler, SwipeListView swipeListView) {
		this.mlist = mListDate;
		this.mListView = swipeListView;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.du_fu_icon_1));
		server = Server.createInstance(context);
		toast = new ToastUtil(context);
		// The user ID falls back to an empty string when none is saved.
		userID = SharedPreferencesSave.getInstance(context).getStringValue(
				Constant.Save_user_ID, "");
		this.mContext = context;
		mHandler = handler;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 用于加载布局
		
	}

	@Override
	public Object getItem(int arg0) {
		return mlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getCount() {
		// mlist must be non-null here, since size() is called on it directly.
		return mlist.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.package_row, parent, false);
			hold = new ViewHolder(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		// 得到当前行的对象---要显示的对象
		ShopCartObject parmar = mlist.get(position);
		// Each ShopCartObject needs a cart type, a store model and a product list; getView
		// dereferences all three without null checks.
		Double total =parmar.getTotalPrice();//总价
		Drawable drawable=null;
		String cartType=parmar.getCartType();
		// Cart type "0" uses car_4 and "1" uses car_3; any other type leaves drawable null.
		if(cartType.equals("0")){
			 drawable= mContext.getResources().getDrawable(R.drawable.car_4);
		}else if(cartType.equals("1")){
			drawable= mContext.getResources().getDrawable(R.drawable.car_3);
		}
		if(drawable!=null){
			// Compound drawables are drawn only with explicit bounds, here a 35 by 35 box at the
			// origin.
			drawable.setBounds(0, 0, 35, 35);//距左、距上均为0，宽高均为35
			hold.ShopName.setCompoundDrawables(drawable,null,null,null);
		}
		// Runs for every row. With a null drawable it clears any left icon a recycled row still
		// carries from an earlier cart type.
		hold.ShopName.setCompoundDrawables(drawable,null,null,null);
		hold.totalPrcie.setText("￥ " + Utils.fomatDobule(total));
		//店铺行部分
		StoreModel  storeMo= parmar.getStoreModel();
		//商品行部分
		List<ProductsModel> prodlist = parmar.getProductsModelList();
		hold.prodNum.setText("X " + prodlist.size()+" 件");
		hold.ShopName.setText(storeMo.getStoreName());
		String imgpath=storeMo.getStoreLogo();
		String shopId = storeMo.getStoreId();
		// The logo is fetched only when its name ends with one of the fileEndingImage suffixes,
		// from PhotoUrl1 + store id + "/smallImage/" + logo at 60 by 60; otherwise the default
		// icon is shown.
		if (Utils.checkEndsWithInStringArray(imgpath,
				mContext.getResources().getStringArray(R.array.fileEndingImage))) {
			String urlPhoto =  GlobalConstant.PhotoUrl1 + shopId
					+ "/smallImage/" + imgpath;
			bmpManager.loadBitmapDefulSet(urlPhoto, hold.showShopPri, 60, 60);
		} else {
			hold.showShopPri.setImageResource(R.drawable.du_fu_icon_1);
		}
		// A reused row still holds the thumbnails of the store it showed before.
		hold.mLinyaGallery.removeAllViews();
		// 最多显示前三张商品图片，其余以"..."表示
		for (int i = 0; i < prodlist.size(); i++) {
			String url = prodlist.get(i).getProductsImage();
			// Only the first comma-separated entry of a product's image list is shown, so the
			// image string must be non-null.
			String[] urls = url.split(",");
			if (i <= 2) {
				hold.mLinyaGallery.addView(insertImage(urls[0],
						prodlist.get(i).getBigImagePath()));
			} else {
				LinearLayout mLinear = new LinearLayout(mContext);
				LinearLayout.LayoutParams params = new LayoutParams(110, 110);// 布局参数,全局布局中用了两次
				mLinear.setLayoutParams(params);
				mLinear.setGravity(Gravity.BOTTOM);
				TextView text = new TextView(mContext);
				text.setGravity(Gravity.BOTTOM);
				text.setTextSize(15);
				text.setText("...");
				text.setLayoutParams(new LayoutParams(100, 100));
				mLinear.addView(text);
				hold.mLinyaGallery.addView(mLinear);
				break;
			}

		}
		/**
		 * 删除店铺按钮功能
		 */
		hold.mBackDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Message what 5 with arg1 set to the row position. Because sendMessage queues
				 // it, the handler runs after this click returns.
				 Message msg=new Message();
				 msg.what=5;
				 msg.arg1=position;
				 mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}
	/**
	 * 插入一个图片
	 * @param url
	 * @return
	 */
	private View insertImage(String url, String path) {
		// The URL is PHOTO_URL, a slash, the big image path and the file name, with no separator
		// added between path and name. Each thumbnail is a 100 by 100 image centred in a 110 by
		// 110 cell and loaded through the application's shared image loader.
		String urlPhoto = GlobalConstant.PHOTO_URL + "/" + path + url;
		LinearLayout mLinear = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LayoutParams(110, 110);// 布局参数,全局布局中用了两次
		mLinear.setLayoutParams(params);
		mLinear.setGravity(Gravity.CENTER);
		final ImageView iView = new ImageView(mContext);
		iView.setLayoutParams(new LayoutParams(100, 100));
		EGuoApplication.getInstance().imageLoader.displayImage(urlPhoto,
				iView, DisplayImageConfig.defaultOptions);
		mLinear.addView(iView);
		return mLinear;
	}

	/**
	 * 刷新布局
	 * 
	 * @param adapter
	 * @param isrefresh
	 */
	public void refreshAdapter(CartAdAdapter adapter,boolean isrefresh) {
		// Stores the flag even when it is false, and notifies the adapter passed in, which need
		// not be this one.
		this.isrefresh=isrefresh;
		if(isrefresh){
			adapter.notifyDataSetChanged();
		}
	}
	// >>>》》ViewHolder对象
	class ViewHolder {
		 HorizontalScrollView hsl;
		RelativeLayout mRelay;
	    ImageView mBackDelete;//删除
		ImageView showShopPri;
		TextView ShopName;// 店名
		TextView prodNum;
		TextView totalPrcie;
		LinearLayout mLinyaGallery;

		public ViewHolder(View v) {
			// 解决滑动事件冲突
			hsl = (HorizontalScrollView) v.findViewById(R.id.hsl);
			// Returning true consumes every touch on the horizontal strip, so the strip never
			// scrolls itself and the surrounding swipe list keeps the gestures.
			hsl.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			mRelay=(RelativeLayout) v.findViewById(R.id.front);
			mBackDelete = (ImageView) v.findViewById(R.id.example_row_b_action_2);
			showShopPri = (ImageView) v
					.findViewById(R.id.tab_ListView_Shop_imgv_item);//店铺logo
			ShopName = (TextView) v
					.findViewById(R.id.tab3_buy_show_shop_Name_item);//名
			prodNum = (TextView) v.findViewById(R.id.tab3_listView_shop_Product_Num);
			totalPrcie = (TextView) v
					.findViewById(R.id.tv_totalprice_cart);
			mLinyaGallery = (LinearLayout) v.findViewById(R.id.mygallery);
			mLinyaGallery.setScrollContainer(false);
		}
	}

}
