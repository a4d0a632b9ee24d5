/*
 * Shows an array of image URLs as full-width banner rows, one ImageView per string. Each bind
 * sizes the image from the DisplayMetrics given to the constructor, then loads the URL through
 * BitmapManager when it ends with one of the accepted image extensions, and otherwise shows the
 * default icon.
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

/**
 * 首页全国分销右侧滑动图
 */
public class Nation_WideList_Adapter extends BaseAdapter { 

	private String[] mCategories;
	private Context contex;
	private LayoutInflater mInflater;
	private DisplayMetrics dm;
	private BitmapManager bmpManager;
	private ViewHolder viewHolder;
	/**
	 * 构造函数
	 * @param context :上下文对象
	 */
	public Nation_WideList_Adapter(Context context,String[] date,DisplayMetrics dms) {
		mCategories=date;
		contex=context;
		dm = dms;
		mInflater = LayoutInflater.from(context);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
	}


	@Override
	public int getCount() {
		// A null array gives an empty list rather than an exception.
		return mCategories==null? 0 :mCategories.length;
	}


	@Override
	public Object getItem(int arg0) {
		return mCategories==null? null :mCategories[arg0];
	}


	@Override
	public long getItemId(int arg0) {
		return arg0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {    
			convertView = mInflater.inflate(R.layout.city_distribution_item, parent,false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// With a width of 1080 pixels the image is 1060 by 432, since 1080*2/5 is 432 in integer
		// division.
		viewHolder.image_item.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels-20,dm.widthPixels*2/5));
		// Removing first is needed because on a recycled row the image is already a child of this
		// group, and adding a view that has a parent throws.
		viewHolder.layout_group.removeAllViews();
		viewHolder.layout_group.addView(viewHolder.image_item);
	
		final String imgUrl=mCategories[position];
		int width = dm.widthPixels-20;
		int height = dm.widthPixels*2/5;
		// Accepted extensions come from the fileEndingImage array resource; any other URL gets the
		// default icon.
		if (Utils.checkEndsWithInStringArray(imgUrl,contex.getResources().getStringArray(R.array.fileEndingImage))) {
			// Load failures are caught and printed, leaving the row in place.
			try {
				bmpManager.loadBitmapDeful(imgUrl, viewHolder.image_item, BitmapFactory.decodeResource(contex.getResources(), R.drawable.du_fu_icon_1),width,height);
			} catch (Throwable e) {
				e.printStackTrace(); 
			}
		}else {
			viewHolder.image_item.setImageResource(R.drawable.du_fu_icon_1);
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout layout_group;
		ImageView image_item;

		public ViewHolder(View view) {
			image_item=(ImageView)view.findViewById(R.id.city_item_imageView);
			layout_group=(LinearLayout) view.findViewById(R.id.layout_group);
		}
	}


}
