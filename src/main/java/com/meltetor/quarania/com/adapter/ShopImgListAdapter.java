/*
 * Lists store images, one row per map in mlist, each reading its file name from the "imgURL" key.
 * Names ending in "portrait.gif", and names whose ending is not in R.array.fileEndingImage, show
 * the default icon. The rest are loaded from a fixed store upload address with the name appended.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopImgListAdapter extends BaseAdapter {

	private Context mContext;
	private int clickTemp = -1;
	private List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
	private BitmapManager bmpManager;
	LayoutInflater inflater;

	public ShopImgListAdapter(Context context, List<Map<String, String>> mlist) {
		// Replaces the empty list from the field initializer; the caller's list is used by
		// reference.
		this.mlist = mlist;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.du_fu_icon_1));

		this.mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the map at that position.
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_img, null);

			holder.img = (ImageView) convertView
					.findViewById(R.id.ShopDatia_List_imgv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every map must hold a non-null "imgURL" value; a missing key makes toString() throw
		// NullPointerException.
		String imgURL = mlist.get(position).get("imgURL").toString();

		// The "portrait.gif" check runs first, so such names get the default icon even when their
		// ending is listed in R.array.fileEndingImage.
		if(imgURL.endsWith("portrait.gif")){
			holder.img.setImageResource(R.drawable.du_fu_icon_1);
		}else{
			String[] imgSimap = mContext.getResources().getStringArray(
					R.array.fileEndingImage);
				boolean judge = Utils.checkEndsWithInStringArray(imgURL,imgSimap);
				if (judge) {
					// The file name is appended as is, so any folder part inside it becomes part
					// of the path.
					String  urlPho="http://img01.photohost.example/upload/store/"+imgURL;				
					bmpManager.loadBitmapDeful(urlPho, holder.img);
				}else{
					holder.img.setImageResource(R.drawable.du_fu_icon_1);
				}
		}

	

		return convertView;
	}

	private class ViewHolder {
		ImageView img;

	}

}
