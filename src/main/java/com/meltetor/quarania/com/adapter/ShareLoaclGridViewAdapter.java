/*
 * Shows the image names of one share as grid cells; each cell loads a small image from the sharing
 * user's photo path and opens ShareQGridVImgActivity when tapped. Only the first array of the
 * given list is used, and it is fixed at construction, so later changes to the list do not reach
 * this adapter.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.ShareQGridVImgActivity;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 我的分享页面中用到的GridView的adapter
 */
public class ShareLoaclGridViewAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<String[]> data;
	private String[] dataNUM;
	private Context context;
	private String userID;
	private BitmapManager bitmapManager;

	public ShareLoaclGridViewAdapter(Context context, List<String[]> data,String  userId) {
		 
		bitmapManager=new  BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
		this.context=context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		// The list must hold at least one array; on an empty list get(0) throws
		// IndexOutOfBoundsException.
		dataNUM = data.get(0);
		userID=userId;
	}

	public int getCount() {
		return dataNUM.length;
	}

	public Object getItem(int battingOrder) {
		return dataNUM[battingOrder];
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * position is final so the click listener below can capture it.
	 */
	public View getView(final int position, View contentView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if ( contentView == null)
		{
			viewHolder = new  ViewHolder ();
			contentView = inflater.inflate (R.layout.shareq_activity_tab2_gridview_item, null);
			
			viewHolder.image = ( ImageView ) contentView.findViewById ( R.id.gridViewImage);
			contentView.setTag (viewHolder);
		}
		else
		{
			viewHolder = ( ViewHolder ) contentView.getTag ();
		}
		// The cell URL is GlobalConstant.UserPhotoUrl1 + userID + "/smallImage/" + name, used only
		// when the name ends with an entry of R.array.fileEndingImage; otherwise the default icon
		// is set.
		String imagePath = dataNUM [ position];
		String [] filess = context.getResources ()  .getStringArray ( R.array.fileEndingImage );
		if (Utils.checkEndsWithInStringArray( imagePath , filess))
		{
			
			bitmapManager .loadBitmapDeful ( GlobalConstant.UserPhotoUrl1+userID+ "/smallImage/" + imagePath, viewHolder. image );
			
		}
		else {
			viewHolder. image .setImageResource ( R.drawable. du_fu_icon_1);
		}
		
		// The listener is replaced on every bind so a recycled cell opens the position it now
		// shows.
		viewHolder.image .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  Intent intent =new Intent(context,ShareQGridVImgActivity.class);
			  
			  intent.putExtra("pathID",userID);
			  // The cast selects the Serializable overload of putExtra, so the receiving activity
			  // must read "imageList" with getSerializableExtra rather than getStringArrayExtra.
			  intent.putExtra("imageList",(Serializable)dataNUM);
			  intent.putExtra("position",position);
			  context.startActivity(intent);
			}
		});
		return contentView;
	}

	private class ViewHolder {
		ImageView image;
	}
}
