/*
 * Binds a list of shopping-cart groups, one per store, to swipeable rows of a SwipeListView. Each
 * row shows the store logo and name, a cart-type icon, the item count, the total price and a
 * horizontal strip of product thumbnails. getView reuses rows through ViewHolder and calls
 * insertImage once per image name of the group's first product. The delete button behind a row
 * first closes that row's swipe animation and then dismisses the position through the list. The
 * row count comes from the list passed to the constructor, not from the ArrayAdapter's own
 * storage.
 */
package com.meltetor.quarania.com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.map.EGuoApplication;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.DisplayImageConfig;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.widget.SwipeListView;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ShopCartObject;
import com.meltetor.quarania.parame.StoreModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SwipeAdapter extends ArrayAdapter<String> {

	private LayoutInflater mInflater;
	/**
	 * Static, so every instance shares it and the latest constructor call replaces it.
	 */
	private static Context mContext;
	private Handler mHandler;
	static HashMap<String, Object> map = new HashMap<String, Object>();
	static List<String> delArr = new ArrayList<String>();
	private BitmapManager bmpManager;
	private SwipeListView mSwipeListView;
	LayoutInflater inflater;
	List<ShopCartObject> mlistData;
	List<ShopCartObject> mlist = null;
	private List<String> objects;

	public SwipeAdapter(Context context, int textViewResourceId,
			List<ShopCartObject> listData, Handler handler,
			SwipeListView mSwipeListView) {
		super(context, textViewResourceId);
		mContext = context;
		// The manager is given the decoded du_fu_icon_1 bitmap, the same drawable a row shows when
		// the logo path has no image ending.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
		this.mlistData = listData;
		this.mSwipeListView = mSwipeListView;
		mHandler = handler;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mlistData.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.package_row, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		ShopCartObject parmar = mlistData.get(position);

		Double total = parmar.getTotalPrice();
		Drawable icon = null;
		String cartType = parmar.getCartType();
		// A cart type of "0" gives car_4 and "1" gives car_3; any other value leaves icon null and
		// the name has no icon.
		if (cartType.equals("0")) {
			icon = mContext.getResources().getDrawable(R.drawable.car_4);

		} else if (cartType.equals("1")) {
			icon = mContext.getResources().getDrawable(R.drawable.car_3);
		}
		if (icon != null) {
			icon.setBounds(0, 0, 35, 35);// 必须设置图片大小，否则不显示
			holder.ShopName.setCompoundDrawables(icon, null, null, null); // 设置图片在文本框的左侧位置
		}
		// This also runs when icon is null, which clears the left drawable so a recycled row does
		// not keep the previous row's icon.
		holder.ShopName.setCompoundDrawables(icon, null, null, null);
		holder.totalPrcie.setText("￥ " + Utils.fomatDobule(total));

		final StoreModel storeMo = parmar.getStoreModel();

		List<ProductsModel> prodlist = parmar.getProductsModelList();
		holder.prodNum.setText("X " + prodlist.size() + " 件");
		holder.ShopName.setText(storeMo.getStoreName());
		String imgpath = storeMo.getStoreLogo();
		String shopId = storeMo.getStoreId();
		String urlPhoto = "";

		// The logo is fetched only when its path ends with one of the fileEndingImage endings; for
		// store "12" and logo "a.png" the URL is PhotoUrl1 + "12/smallImage/a.png".
		if (Utils.checkEndsWithInStringArray(imgpath, mContext.getResources()
				.getStringArray(R.array.fileEndingImage))) {

			urlPhoto = GlobalConstant.PhotoUrl1 + shopId + "/smallImage/"
					+ imgpath;

			bmpManager.loadBitmapDefulSet(urlPhoto, holder.showShopPri, 60, 60);
		} else {
			holder.showShopPri.setImageResource(R.drawable.du_fu_icon_1);
		}

		// 初始化商品图片
		ProductsModel proA = prodlist.get(0);
		// Only the first product's images are shown, so each group must hold at least one product.
		String url = proA.getProductsImage();
		// The image field is a comma-separated list, so "a.jpg,b.jpg" gives two thumbnails.
		final String[] urls = url.split(",");
		holder.mLinyaGallery.removeAllViews();// 运行后把所有子View移除掉
		for (String string : urls) {
			holder.mLinyaGallery.addView(insertImage(string,
					proA.getBigImagePath()));// 往Container中加入图片
		}

		holder.mBackDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is closed before being dismissed, and both use the position captured
				// when this row was last bound.
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);

			}
		});

		return view;
	}

	class ViewHolder {
		Button mBackDelete;
		ImageView showShopPri;
		TextView ShopName;
		TextView prodNum; // 该店铺里有几件物品
		TextView totalPrcie;// 总金额
		LinearLayout mLinyaGallery;

		@SuppressLint("WrongViewCast")
		public ViewHolder(View v) {

			mBackDelete = (Button) v.findViewById(R.id.example_row_b_action_2);

			showShopPri = (ImageView) v
					.findViewById(R.id.tab_ListView_Shop_imgv_item);

			ShopName = (TextView) v
					.findViewById(R.id.tab3_buy_show_shop_Name_item);

			prodNum = (TextView) v.findViewById(R.id.tab3_listView_shop_Product_Num);

			totalPrcie = (TextView) v.findViewById(R.id.tv_totalprice_cart);

			mLinyaGallery = (LinearLayout) v.findViewById(R.id.mygallery);

		}
	}

	private View insertImage(String url, String path) {
		// path is joined straight to the file name with no separator added, so path "big/" and
		// name "a.jpg" give PHOTO_URL + "/big/a.jpg".
		String urlPhoto = GlobalConstant.PHOTO_URL + "/" + path + url;
		LinearLayout layout = new LinearLayout(mContext);
		// A 100 by 100 pixel image centred in a 110 by 110 container leaves a 5 pixel margin on
		// each side.
		layout.setLayoutParams(new LinearLayout.LayoutParams(110, 110));
		layout.setGravity(Gravity.CENTER);// 居中

		ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(new LinearLayout.LayoutParams(100, 100));// 设置ImageView对象布局
		EGuoApplication.getInstance().imageLoader.displayImage(urlPhoto, iv,
				DisplayImageConfig.defaultOptions);

		layout.addView(iv);

		return layout;

	}

}
