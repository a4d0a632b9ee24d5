/*
 * Fills a grid with one shop's images, given as file names. Each cell builds a URL from PhotoUrl1,
 * the shop id and the smallImage folder and loads it at 60 by 60 when the name ends with an
 * accepted image extension; other names show the default icon.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Utils;

import java.util.List;

public class ShareAllGridViewAdapter extends BaseAdapter {
	
	private BitmapManager bitmapManager;
	private Context context;
	private List<String> data;
	private LayoutInflater inflater;
	String shopId;
	
	/**
	 * The id passed as userID is stored as shopId and becomes the folder in each image URL.
	 */
	public ShareAllGridViewAdapter(Context context,List<String> imageUrlList,String userID) {
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		data = imageUrlList;
		shopId=userID;
	}
	@Override
	public int getCount() {
		// The size of the list passed in, read on each call, so that list must not be null.
		int size = data.size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
		ViewHolder viewHolder = null;
		// A new holder is made only when a row is inflated; recycled rows take theirs from the
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.shareq_activity_tab2_gridview_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.gridViewImage);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
			
		final String url=data.get(position);
		if (Utils.checkEndsWithInStringArray(url,context.getResources().getStringArray(R.array.fileEndingImage))) {
			// For shopId "12" and name "a.png" this gives PhotoUrl1 + "12/smallImage/a.png".
			String urlPhoto = GlobalConstant.PhotoUrl1+shopId+"/"+"smallImage/"+url;
			// Unlike the other adapters here, this call passes no default bitmap, only the 60 by
			// 60 size.
			bitmapManager.loadBitmapDefulSet(urlPhoto, viewHolder.image,60, 60);
		} else {
			viewHolder.image.setImageResource(R.drawable.du_fu_icon_1);
		}
		
		
        return convertView;  
    }  
    
	private class ViewHolder {
		ImageView image ;  //图片
	}
}
