/*
 * Lists stores as rows showing the logo, the name, a star rating, the distance in metres and two
 * type flags. getView reuses rows through a ViewHolder and resets every widget on each bind, so a
 * recycled row keeps nothing from the store it showed before. The logo URL is built from the store
 * id and logo name, and it is fetched only when the name has an image file ending. setSelectedPos
 * stores a position and redraws the list.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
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
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.StoreModel;

import java.util.List;

public class gird_Adapter extends BaseAdapter {

	private List<StoreModel> mCategories;
	private Context contex;
	private DisplayMetrics dm;
	private int mSelectedPos = 0;
	private BitmapManager bmpManager;
	LayoutInflater inflater;

	public gird_Adapter(Context mcontext, List<StoreModel> date,
			DisplayMetrics dms) {
		mCategories = date;
		contex = mcontext;
		dm = dms;
		inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				mcontext.getResources(), R.drawable.du_fu_icon_1));
	}

	public int getCount() {
		// A null list gives zero rows, and getItem below returns null for it.
		return mCategories == null ? 0 : mCategories.size();
	}

	public Object getItem(int arg0) {
		return mCategories == null ? null : mCategories.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 使用ViewHolder加载所有view主要是为了缓存，达到性能优化的作用
		ViewHolder holder;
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

		StoreModel paresm = mCategories.get(position);
		String imgURL = paresm.getStoreLogo().toString();
		String tilTxt = paresm.getStoreName().toString();
		String withlatLot = paresm.getDistance();
		holder.title.setText(tilTxt);
		// For store "7" and logo "s.jpg" this gives PhotoUrl1 + "7/smallImage/s.jpg"; the URL is
		// built first but used only when the ending check passes.
		String urlPho = GlobalConstant.PhotoUrl1 + paresm.getStoreId()
				+ "/smallImage/" + imgURL;
		if (Utils.checkEndsWithInStringArray(imgURL, contex.getResources()
				.getStringArray(R.array.fileEndingImage))) {
			bmpManager
					.loadBitmapDefulSet(urlPho, holder.img, 80, 80);

		} else {
			holder.img.setImageResource(R.drawable.du_fu_icon_1);
		}

		String shopStar = paresm.getStoreStar();
		// storeStar must parse as a float, such as "4.5". When it is null the rating is
		// cleared, so a recycled row does not keep the earlier stars.
		if (shopStar != null) {
			holder.ratingBar.setRating(Float.valueOf(shopStar));
		} else {
			holder.ratingBar.setRating(0);
		}
		paresm.getLat();
		paresm.getLng();
		paresm.getDistance();
		paresm.getDistributionDistance();

		// The distance string is shown as it stands with 米 added, so "350" shows "350米".
		holder.locaLength.setText(withlatLot + "米");
		// Only store type "2" shows both flags; every other type hides both, which resets a
		// recycled row.
		if (paresm.getStoreType().equals("2")) {
			holder.shopType.setVisibility(View.VISIBLE);
			holder.showTyp1.setVisibility(View.VISIBLE);
		} else {
			holder.shopType.setVisibility(View.GONE);
			holder.showTyp1.setVisibility(View.GONE);
		}

		return convertView;

	}

	/**
	 * The stored position is followed by notifyDataSetChanged, so every visible row is bound
	 * again.
	 */
	public void setSelectedPos(int position) {
		mSelectedPos = position;
		// 刷新界面
		notifyDataSetChanged();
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
