/*
 * Fills each store row with the name, logo, star rating, formatted distance and two type flags
 * from the StoreModel at that position. A logo is loaded at 80 by 80 from GlobalConstant.PhotoUrl1
 * plus the store id and a "/smallImage/" segment when its ending is listed in
 * R.array.fileEndingImage; otherwise the default icon is shown. The model's distance string is
 * parsed as a number and shown in metres below 1000 and in kilometres to one decimal from there
 * on.
 */
package com.meltetor.quarania.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.StoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * listview列表
 */

public class ShowLocationListAdapter extends BaseAdapter {

	private Activity mContext;
	private int clickTemp = -1;
	private List<StoreModel> mlist = new ArrayList<StoreModel>();
	private BitmapManager bmpManager;
	ToastUtil toast = null;
	LayoutInflater inflater;

	public ShowLocationListAdapter(Activity context, List<StoreModel> mlist) {

		this.mContext = context;
		this.mlist = mlist;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.du_fu_icon_1));

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		toast = new ToastUtil(context);
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the StoreModel.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Six views are found once per inflated row and kept in the holder tag for recycling.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.locaton_list_item, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.location_List_imgv_item);

			holder.title = (TextView) convertView
					.findViewById(R.id.show_shop_Name_item);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.location_List_title_item);

			holder.locaLength = (TextView) convertView
					.findViewById(R.id.shop_location_Length_item);

			holder.shopType = (ImageView) convertView
					.findViewById(R.id.show_shop_type_falg);
			holder.showTyp1 = (ImageView) convertView
					.findViewById(R.id.show_shop_type_falg_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StoreModel paresm = mlist.get(position);

		String tilTxt = paresm.getStoreName().toString();
		String withlatLot = paresm.getDistance();
		holder.title.setText(tilTxt);

		String imgURL = null;
		// Any exception while reading the logo leaves imgURL null, and the default icon is then
		// shown.
		try {
			imgURL = paresm.getStoreLogo().toString();
		} catch (Exception e) {
		}
		if (imgURL != null) {
			// Example: store id 42 and logo "a.png" give PhotoUrl1 + "42/smallImage/a.png".
			String urlPho = GlobalConstant.PhotoUrl1+paresm.getStoreId()+"/smallImage/"+imgURL;
			String[] imgSimap = mContext.getResources().getStringArray(
					R.array.fileEndingImage);
			boolean judge = Utils.checkEndsWithInStringArray(imgURL, imgSimap);
			if (judge) {
				bmpManager.loadBitmapDefulSet(urlPho, holder.img,80,80);
			} else {
				holder.img.setImageResource(R.drawable.du_fu_icon_1);
			}

		} else {
			holder.img.setImageResource(R.drawable.du_fu_icon_1);
		}

		String shopStar = paresm.getStoreStar();
		// getStoreStar must hold a number string; Float.valueOf throws NumberFormatException
		// otherwise and NullPointerException on null.
		holder.ratingBar.setRating(Float.valueOf(shopStar));

		String shopLat = paresm.getLat();
		String shopLon = paresm.getLng();

		// The distance is parsed as a double and truncated toward zero, so "999.9" counts as 999
		// metres.
		Double dble = Double.valueOf(withlatLot);
		int intDis = dble.intValue();
		Long distributionDistance = paresm.getDistributionDistance();
		String distanceStr = null;
		// Below 1000 the whole-metre count is shown with the metre label. From 1000 on, the value
		// is rounded to tenths of a kilometre: 1234 gives Math.round(12.34) = 12, then 1.2, and
		// 1250 gives 13, then 1.3.
		if (intDis < 1000) {
			distanceStr = intDis + " 米";
		} else {
			double distanceDouble = Math.round(intDis / 100.0) / 10.0;
			distanceStr = distanceDouble + " 公里";
		}
		holder.locaLength.setText(distanceStr);

		String shoptype = paresm.getStoreType();

		// Only store type "2" shows both flag images; every other type hides them. Both branches
		// set visibility because recycled rows may carry the other state, and getStoreType must
		// not be null or equals throws.
		if (shoptype.equals("2")) {

			holder.shopType.setVisibility(View.VISIBLE);
			holder.showTyp1.setVisibility(View.VISIBLE);
		} else {

			holder.shopType.setVisibility(View.GONE);
			holder.showTyp1.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView title;
		RatingBar ratingBar;
		TextView locaLength;
		ImageView shopType;
		ImageView showTyp1;
	}
}
