/*
 * Supplies one row per OrdersProductsModel in mlist, reusing the store-list row layout. getView
 * inflates or recycles the row and caches its image, title, rating bar and distance views in a
 * ViewHolder, but writes no model data into them.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.parame.OrdersProductsModel;

import java.util.List;

public class ShopBuyAdapter extends BaseAdapter {

	private Context mContext;
	private int clickTemp = -1;
	private List<OrdersProductsModel> mlist = null;
	private BitmapManager bmpManager;

	LayoutInflater inflater;

	public ShopBuyAdapter(Context context, List<OrdersProductsModel> molsit) {

		this.mContext = context;
		// The caller's list is kept by reference, so items added to it later are counted once the
		// caller calls notifyDataSetChanged.
		this.mlist = molsit;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.du_fu_icon_1));

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the model at that position; callers must index mlist
		// themselves.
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

		ViewHolder holder = null;

		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// four views cached in the tag; otherwise the cached holder is reused.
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

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView title;
		RatingBar ratingBar;
		TextView locaLength;
		
	}

}
