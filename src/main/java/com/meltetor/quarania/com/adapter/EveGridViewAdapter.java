/*
 * Shows review photos in a grid and opens a full viewer on tap. Only the first array in the list
 * passed in is used, and its entries are the cells. Each cell loads from User_Eve_Photo + product
 * id + "/smallImage/" + name, at a size set by the constructor's flag. Tapping a cell starts
 * ShareQGridVImgActivity with the product id, the whole array and the tapped index.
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
 * 评论照片 网格显示器适配
 */
public class EveGridViewAdapter extends BaseAdapter { 

    private LayoutInflater inflater;
    private Context context;
    private BitmapManager bitmapManager;
    private List<String[]> data;
	private String[] dataNUM;
	private String prodId;
	int width=80;//默认图片宽度
	int height=80;//高度
	int flag=1;
    public EveGridViewAdapter(Context context, List<String[]> imageUrlList,String prodID,int mflag) {
         this.bitmapManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
         // Flag 1 gives 60 by 60 and flag 2 gives 80 by 80; any other value keeps the 80 by 80
         // defaults.
         if(mflag==1){
        	 width=60;
        	 height=60;
         }else if(mflag==2){
        	 width=80;
        	 height=80;
         }
         this.context = context;
         this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//用于加载布局        
         this.data=imageUrlList;
         // The list must hold at least one array, since get(0) throws IndexOutOfBoundsException on
         // an empty list; arrays after the first are never read.
         this.dataNUM=imageUrlList.get(0);
         this.prodId=prodID;
    }
    @Override
    public int getCount() {
         // The cell count is the first array's length, so three image names give three cells.
         return this.dataNUM.length;
    }
    @Override
    public Object getItem(int position) {
    	 return this.dataNUM[position];
    }
    @Override
    public long getItemId(int position) {
         return position;
    }
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shareq_activity_tab2_gridview_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.gridViewImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 得到当前行的对象---要显示的对象
		String url = this.dataNUM[position];
		// Names without a fileEndingImage suffix are not fetched and show the default icon
		// instead.
		if (Utils.checkEndsWithInStringArray(url,context.getResources().getStringArray(R.array.fileEndingImage))) {
			bitmapManager.loadBitmapDefulSet(GlobalConstant.User_Eve_Photo+prodId+"/smallImage/"+ url, viewHolder.image, width, height);
		} else {
			viewHolder.image.setImageResource(R.drawable.du_fu_icon_1);
		}
		/**
		 * 监听
		 */
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The array travels as a Serializable extra along with the tapped index, so the
				// viewer receives the full set and the position to start from.
				Intent intent = new Intent(context, ShareQGridVImgActivity.class);
				intent.putExtra("pathID", prodId);
				intent.putExtra("imageList", (Serializable) dataNUM);
				intent.putExtra("position", position);//表示点击的图片位置
				context.startActivity(intent);
				}
		});
		return convertView;
	}
    private class ViewHolder {
         ImageView image;
    }
}
