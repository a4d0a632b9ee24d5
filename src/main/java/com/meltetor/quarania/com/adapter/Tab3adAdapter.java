/*
 * Lists shopping-cart groups, one per store, and lets the user open an order or delete a whole
 * group. getView binds the logo, name, cart-type icon, item count, total and product thumbnails,
 * and it sets a click listener on the row that starts ProductOvderActivity with the group. The
 * delete button opens isDelData's confirm dialog, which calls deleBuyData. That method sends every
 * product id of the group to the server on a new thread, and mhandler reads the reply. On success
 * mhandler removes the group, refreshes the list and passes a message with what 3 and arg1 1 to
 * the handler the caller supplied.
 */
package com.meltetor.quarania.com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ShoppingCartActivity;
import com.meltetor.quarania.com.map.EGuoApplication;
import com.meltetor.quarania.com.ui.ProductOvderActivity;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.DisplayImageConfig;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ShopCartObject;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.service.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Tab3adAdapter extends BaseAdapter {

	List<ShopCartObject> mlist = null;
	LayoutInflater inflater;
	private BitmapManager bmpManager;
	/**
	 * These four fields are static, so every instance shares them and each new adapter overwrites
	 * them.
	 */
	static Server server = null;
	private static Context mContext;
	private Handler mHandler;
	private static String userID = null;
	static ToastUtil toast = null;

	public Tab3adAdapter(Context context, List<ShopCartObject> listData,
			Handler handler) {
		mlist = listData;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.du_fu_icon_1));
		server = Server.createInstance(context);
		toast = new ToastUtil(context);
		// The user id is read once here, with "" when none is saved, so this instance never sees a
		// later change.
		userID = SharedPreferencesSave.getInstance(context).getStringValue(
				Constant.Save_user_ID, "");
		mContext = context;
		mHandler = handler;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)

	{
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.tab3_listview_item_action_main, null);
			holder.showShopPri = (ImageView) convertView
					.findViewById(R.id.tab_ListView_Shop_imgv_item);

			holder.ShopName = (TextView) convertView
					.findViewById(R.id.tab3_buy_show_shop_Name_item);

			holder.prodNum = (TextView) convertView
					.findViewById(R.id.tab3_listView_shop_Product_Num);

			holder.mBtDel = (Button) convertView.findViewById(R.id.bt_del_cart);

			holder.totalPrcie = (TextView) convertView
					.findViewById(R.id.tv_totalprice_cart);

			holder.mLinyaGallery = (LinearLayout) convertView
					.findViewById(R.id.mygallery);

			convertView.setTag(holder);
		} else {
			// 取出ViewHolder对象
			holder = (ViewHolder) convertView.getTag();
		}

		ShopCartObject parmar = mlist.get(position);

		Double total = parmar.getTotalPrice();
		Drawable icon = null;
		String cartType = parmar.getCartType();
		// A cart type of "0" gives car_4 and "1" gives car_3; any other value leaves no icon, and
		// the repeat call below then clears the icon left by a recycled row.
		if (cartType.equals("0")) {
			icon = mContext.getResources().getDrawable(R.drawable.car_4);

		} else if (cartType.equals("1")) {
			icon = mContext.getResources().getDrawable(R.drawable.car_3);
		}
		if (icon != null) {
			icon.setBounds(0, 0, 35, 35);// 必须设置图片大小，否则不显示
			holder.ShopName.setCompoundDrawables(icon, null, null, null); // 设置图片在文本框的左侧位置
		}
		holder.ShopName.setCompoundDrawables(icon, null, null, null);
		holder.totalPrcie.setText("￥ " + Utils.fomatDobule(total));

		final StoreModel storeMo = parmar.getStoreModel();

		List<ProductsModel> prodlist = parmar.getProductsModelList();
		holder.prodNum.setText("X " + prodlist.size() + " 件");

		holder.ShopName.setText(storeMo.getStoreName());
		String imgpath = storeMo.getStoreLogo();
		String shopId = storeMo.getStoreId();
		String urlPhoto = "";

		// For store "12" with logo "a.png" the URL is PhotoUrl1 + "12/smallImage/a.png"; a logo
		// without an image ending gets du_fu_icon_1.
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
		// Only the first product of the group is used, so each group needs at least one product;
		// its comma-separated image names become one thumbnail each.
		String url = proA.getProductsImage();
		final String[] urls = url.split(",");
		holder.mLinyaGallery.removeAllViews();// 运行后把所有子View移除掉
		for (String string : urls) {
			holder.mLinyaGallery.addView(insertImage(string,
					proA.getBigImagePath()));// 往Container中加入图片
		}

		// Both listeners are replaced on every bind, so a recycled view acts on the position it
		// now shows.
		final int pos = position;
		holder.mBtDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The group is read from the list at click time, not taken from the object bound
				// above.
				ShopCartObject parmar = mlist.get(pos);
				isDelData(mContext, parmar);

			}
		});
		//跳转下单界面
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ShopCartObject parmar = mlist.get(pos);
				Intent it = new Intent(mContext, ProductOvderActivity.class);
				// ProductOvderActivity receives the whole group under the key "orderListData".
				it.putExtra("orderListData", parmar);
				mContext.startActivity(it);

			}
		});

		return convertView;
	};

	private class ViewHolder {
		ImageView showShopPri;
		TextView ShopName;
		Button mBtDel;
		TextView prodNum;
		TextView totalPrcie;
		LinearLayout mLinyaGallery;
	}

	private View insertImage(String url, String path) {
		String urlPhoto = GlobalConstant.PHOTO_URL + "/" + path + url;
		LinearLayout layout = new LinearLayout(mContext);
		// The 110 pixel container around the 100 pixel image leaves a 5 pixel margin on each side.
		layout.setLayoutParams(new ViewGroup.LayoutParams(110, 110));
		layout.setGravity(Gravity.CENTER);// 居中

		ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(new ViewGroup.LayoutParams(100, 100));// 设置ImageView对象布局
		EGuoApplication.getInstance().imageLoader.displayImage(urlPhoto, iv,
				DisplayImageConfig.defaultOptions);

		layout.addView(iv);

		return layout;

	}

	/**
	 * 确认后删除该店铺在购物车里的所有商品
	 */
	public void isDelData(Context context, final ShopCartObject parmar)

	{
		// Nothing is deleted until the positive button is pressed; cancelling only dismisses the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确认删除该产品?");

		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				deleBuyData(parmar);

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

	public void deleBuyData(final ShopCartObject parmar) {
		// delArr and map are built fresh for each request.
		final List<String> delArr = new ArrayList<String>();
		// Ids are gathered in product order, one per product, and duplicates are kept.
		List<ProductsModel> productsList = parmar.getProductsModelList();
		for (int i = 0; i < productsList.size(); i++) {
			ProductsModel modelObj = productsList.get(i);
			String prodId = modelObj.getProductsId();
			delArr.add(prodId);
		}

		// A group with no products sends no request and gives no feedback.
		if (delArr.size() > 0) {
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userId", userID);
			// The ids go out as a JSON array, so products "p1" and "p2" become ["p1","p2"].
			map.put("pIds", JSONArray.toJSON(delArr));// 把List 把转成json对象，然后放入到map
			// The server call runs off the main thread. The response travels in the message, so
			// the handler reads this call's response.
			new Thread() {

				@Override
				public void run() {
					Message msg = new Message();
					// what 1 selects the one case mhandler handles.
					msg.what = 1;
					AnalyticalResult res = server.UserDelelBuyData(map);
					// The group sits at index 0 and the reply at index 1, and mhandler reads them
					// by those indexes.
					msg.obj = new Object[] { parmar, res };
					mhandler.sendMessage(msg);

				}

			}.start();

		}

	}

	/**
	 * Built when the adapter is built, so it runs on the looper of the thread that made the
	 * adapter, where changing the list and views is allowed.
	 */
	private Handler mhandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:

				Object[] data = (Object[]) msg.obj;
				AnalyticalResult result = (AnalyticalResult) data[1];
				String code = result.getCODE();
				// Code "0" reports a failed delete, "1" a success, "5" a server error and "7" a
				// lost connection; any other code is ignored with no message.
				if (code.equals("0")) {
					toast.showToast("删除失败");
				} else if (code.equals("1")) {
					
					ShopCartObject parm = (ShopCartObject)data[0];
					// The removed group is stored in ShoppingCartActivity's static cartObj before
					// it leaves the list.
					ShoppingCartActivity.cartObj = parm;
					// remove finds the group by equals and removes only the first match.
					mlist.remove(parm);
					Tab3adAdapter.this.notifyDataSetChanged();
					
					Message message = new Message();
					message.what = 3;
					message.arg1 = 1;
					// handleMessage is called directly, so the caller's handler runs right away on
					// this thread instead of through its queue.
					mHandler.handleMessage(message);
				} else if (code.equals("5")) {
					toast.showToast("服务器异常");
				} else if (code.equals("7")) {
					toast.showToast("网络断开连接了");
				}
				break;


			default:
				break;
			}

		};
	};

}
