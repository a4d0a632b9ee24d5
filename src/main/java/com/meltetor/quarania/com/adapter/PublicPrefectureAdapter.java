/*
 * Binds SlideModel items to image-only rows. The URL is chosen per item: slides marked as products
 * use PHOTO_URL with the product's small image path, all others use PhotoUrl1 with the image name.
 * Images load at screen width by two fifths of it, with du_fu_icon_2 as the default.
 */
package com.meltetor.quarania.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.parame.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class PublicPrefectureAdapter extends BaseAdapter{
	int typeFlag=0;
	private int clickTemp=-1;
 	private List<SlideModel> mlist=new ArrayList<SlideModel>();
 	private String urlPhoto=null;
	private BitmapManager bmpManager;
	private Context mContext;
 	LayoutInflater inflater;  
 	int width;
 	int height;
 	private DisplayMetrics dm;
	
	/**
	 * Takes an Activity because the display size is read through its window manager.
	 */
	public PublicPrefectureAdapter(Activity context, List<SlideModel> mlist,int type) {
		this.mlist=mlist;
		typeFlag=type;
		dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_2));
		mContext=context;
		inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		width = dm.widthPixels;
		 // For a 720 pixel wide screen this gives 288.
		 height =  dm.widthPixels*2/5;
		
	}
	 
	@Override
	public Object getItem(int position) { 
		// Returns the position itself, not the SlideModel at it.
		return position;
	}
 
	@Override
	public long getItemId(int position) { 
		return position;
	}
	
	public void  setSeclection(int position)
	{
		clickTemp= position;
	}
		
	@Override
	public int getCount() {  
		return mlist.size();
	}	
	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder=new ViewHolder(); 
			convertView = inflater.inflate(R.layout.list_item_img, null);
		    holder.img=(ImageView) convertView.findViewById(R.id.ShopDatia_List_imgv);
		    convertView.setTag(holder); 
		} else { 
			holder = (ViewHolder) convertView.getTag();
		} 

		SlideModel parmar=mlist.get(position);
		String imgUrl=parmar.getImage();
		// The comparison ignores case, so "y" also marks a product slide; any other value uses
		// PhotoUrl1.
		if (parmar.getIsPro().equalsIgnoreCase("Y")) {
			urlPhoto = GlobalConstant.PHOTO_URL+"/"+parmar.getProdeuctsModel().getSmallImagePath()+imgUrl;
		}else {
			urlPhoto = GlobalConstant.PhotoUrl1+imgUrl;
		}
		
		// A failed load is caught and printed, so the row stays with whatever image it had.
		try {
			bmpManager.loadBitmapDeful(urlPhoto, holder.img, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.du_fu_icon_2),width,height);
		} catch (Throwable e) {
			e.printStackTrace(); 
		}

		return convertView;
	}
 

	
	private class ViewHolder{
		ImageView img;
	}
	
	
}
