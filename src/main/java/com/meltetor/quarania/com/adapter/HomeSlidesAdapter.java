/*
 * Shows one full-width slide image for each SlideModel. As in HomePriceShowAdapter, images are
 * sized to the screen width by two fifths of it and rows are reused through a holder kept in the
 * tag. Each bind picks the image address from the slide's isPro flag and passes it to
 * BitmapManager along with the default icon.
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

public class HomeSlidesAdapter extends BaseAdapter
{
	int typeFlag=0;
	private int clickTemp = -1;
	private List<SlideModel> mlist = new ArrayList<SlideModel>();
	private DisplayMetrics dm;
	private BitmapManager bmpManager;
	private Context mContext;
	/**
	 * Scratch value written on every getView call before it is read; it carries nothing from one
	 * row to the next.
	 */
	private String urlPhoto=null;
	LayoutInflater inflater;
	int width;
	int height;
	public  HomeSlidesAdapter(Activity mContext, List<SlideModel> mlist, int type)
	{
		this.mlist = mlist;
		this.typeFlag = type;
		
		dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);	
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.du_fu_icon_2));
		
		this.mContext = mContext;
		
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		width = dm.widthPixels;
		// Integer pixels: a screen 720 pixels wide gives 720 by 288.
		height = dm.widthPixels*2 / 5;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position, not the SlideModel.
		return position;
	}

	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * 设置选中
	 * 
	 * @param position
	 */
	public void setSeclection(int position)
	{
		clickTemp = position;
	}

	@Override
	public int getCount()
	{
		return mlist.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.list_item_img, null);
			holder.img = (ImageView) convertView.findViewById(R.id.ShopDatia_List_imgv);//商品大图
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		SlideModel parmar = mlist.get(position);
		
		String imgUrl=parmar.getImage();
		// When isPro is "Y" in any case, the address is PHOTO_URL + "/" + the linked product's
		// small-image path + the image name, so getProdeuctsModel() must then be non-null. Any
		// other value uses PhotoUrl1 + the image name, and getIsPro must not return null. No
		// extension check is made, so every slide goes to the loader.
		if(parmar.getIsPro().equalsIgnoreCase("Y")){
			 urlPhoto = GlobalConstant.PHOTO_URL + "/" +parmar.getProdeuctsModel().getSmallImagePath()+imgUrl;
		}else{
			 urlPhoto = GlobalConstant.PhotoUrl1+imgUrl;
		}
			try 
			{
                // Any Throwable from the load is printed and not rethrown, so the row is still
                // returned.
                bmpManager.loadBitmapDeful(urlPhoto, holder.img,BitmapFactory.decodeResource(mContext.getResources(), R.drawable.du_fu_icon_2),width,height);
            } catch (Throwable e) {
            	e.printStackTrace(); 
            }
		return convertView;
	}

	private class ViewHolder
	{
		ImageView img;
	}

}
