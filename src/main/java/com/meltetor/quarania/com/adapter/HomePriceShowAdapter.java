/*
 * Shows one full-width banner image for each ProductsModel in a plain adapter list. The
 * constructor reads the screen metrics once to fix the size at which BitmapManager loads every
 * image. getView reuses rows through a holder kept in the tag and builds each image address from
 * the product's big-image path and advertisement image name.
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
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.ProductsModel;

import java.util.ArrayList;
import java.util.List;

public class HomePriceShowAdapter extends BaseAdapter
{
	int typeFlag=0;
	private int clickTemp = -1;
	private List<ProductsModel> mlist = new ArrayList<ProductsModel>();
	private DisplayMetrics dm;
	private BitmapManager bmpManager;
	private Context mContext;

	LayoutInflater inflater;
	int width;
	int height;
	public  HomePriceShowAdapter(Activity mContext, List<ProductsModel> mlist, int type)
	{
		this.mlist = mlist;
		this.typeFlag = type;
		
		dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);	
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.du_fu_icon_2));
		
		this.mContext = mContext;
		
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Images are requested at screen width by two fifths of it, in integer pixels: a screen
		// 1080 pixels wide gives 1080 by 432.
		width = dm.widthPixels;
		height = dm.widthPixels*2 / 5;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the ProductsModel, so callers must read the model from
		// the list.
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
		// position must be below mlist.size(), the value getCount reports.
		ProductsModel parmar = mlist.get(position);
		
		String imgUrl=parmar.getBigImagePath();
		String url=parmar.getAdvImage();
		// The extension check runs on the advertisement name, which is then appended straight
		// after the big-image path with no separator added. Any name that fails the check shows
		// the bundled icon instead.
		if(Utils.checkEndsWithInStringArray(url, mContext.getResources().getStringArray(R.array.fileEndingImage)))
		{
			String urlPhoto = GlobalConstant.PHOTO_URL + "/" + imgUrl+ url;
			// Any Throwable from loading, errors included, is printed and not rethrown, so one bad
			// image still lets the row be returned.
			try 
			{
                bmpManager.loadBitmapDeful(urlPhoto, holder.img,BitmapFactory.decodeResource(mContext.getResources(), R.drawable.du_fu_icon_2),width,height);
            } catch (Throwable e) {
            	e.printStackTrace(); 
            }
		}
		else
		{
			holder.img.setImageResource(R.drawable.du_fu_icon_2);
		}
		return convertView;
	}

	private class ViewHolder
	{
		ImageView img;
	}

}
