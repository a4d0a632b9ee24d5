/*
 * Shows an array of image URLs as full-width banner rows, each two fifths as tall as the screen is
 * wide. Rows are reused through ViewHolder, and each URL with an image file ending is loaded at
 * that size while any other shows du_fu_icon_2.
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
import android.widget.LinearLayout;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Utils;

public class citywide_list_Adapter extends BaseAdapter {

	private String[] mCategories;
	private Context contex;
	private LayoutInflater mInflater;
	private DisplayMetrics dm;
	private ViewHolder viewHolder;
	private BitmapManager bmpManager;

	public citywide_list_Adapter(Context context, String[] date,
			DisplayMetrics dms) {
		mCategories = date;
		contex = context;
		dm=dms;
		mInflater = LayoutInflater.from(context);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.du_fu_icon_2));
	}

	@Override
	public int getCount() {
		// A null array gives zero rows rather than an exception.
		return mCategories == null ? 0 : mCategories.length;
	}

	@Override
	public Object getItem(int arg0) {
		return mCategories[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.city_distribution_item,
					parent, false);
			// viewHolder is a field, so it always holds the holder of the row bound last.
			this.viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// On a 1080 pixel wide screen each banner is 1080 by 432 pixels.
		viewHolder.image_item.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,
				(dm.widthPixels * 2) / 5));
		 
		// After this the group holds only the image, whatever else the layout held.
		viewHolder.layout_group.removeAllViews();
		viewHolder.layout_group.addView(viewHolder.image_item);
		
		String imgUrl = mCategories[position];
		int width=dm.widthPixels;
		int height=(dm.widthPixels * 2) / 5;
		
		if (Utils.checkEndsWithInStringArray(imgUrl, contex.getResources()
				.getStringArray(R.array.fileEndingImage))) {
			// Throwable is caught, so even an OutOfMemoryError while loading leaves the row bound
			// and only prints the trace.
			try {
				bmpManager.loadBitmapDeful(imgUrl, viewHolder.image_item,
						BitmapFactory.decodeResource(contex.getResources(), R.drawable.du_fu_icon_2),
						width, height);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			viewHolder.image_item.setImageResource(R.drawable.du_fu_icon_2);
		}

		return convertView;
	}

	class ViewHolder {

		ImageView image_item;
		LinearLayout layout_group;

		public ViewHolder(View view) {

			image_item = (ImageView) view.findViewById(R.id.city_item_imageView);
			layout_group = (LinearLayout) view.findViewById(R.id.layout_group);
		}
	}

}
