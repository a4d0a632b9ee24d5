/*
 * Lists the products of an order, each row with an image, the name, a formatted unit price and the
 * quantity in 斤. The image name is the first entry of a comma separated list and loads from a
 * fixed upload folder address only when it ends with an accepted image extension; otherwise the
 * default icon is shown.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.OrdersProductsModel;

import java.util.ArrayList;
import java.util.List;

public class RattingListViewAdapter extends BaseAdapter{
	
	private int clickTemp=-1;
 	private List<OrdersProductsModel> mlist=new ArrayList<OrdersProductsModel>();
	private BitmapManager bmpManager;
	private Context mContext;
 	LayoutInflater inflater;
	
	/**
	 * Keeps the caller's list by reference, so rows reflect its current contents when rebound.
	 */
	public RattingListViewAdapter(Context context, List<OrdersProductsModel> mlist) {
		this.mlist=mlist;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
		mContext=context;
		inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}
	 
	@Override
	public Object getItem(int position) { 
		// Returns the position itself, not the OrdersProductsModel at it.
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
			convertView = inflater.inflate(R.layout.ratting_list_item, null);
		    holder.img=(ImageView) convertView.findViewById(R.id.show_prod_logo_item);
		    holder.prodName=(TextView) convertView.findViewById(R.id.show_order_Num_item);
		    holder.prodPrice=(TextView) convertView.findViewById(R.id.show_prod_totalPrice_item);
		    holder.prodWeiht=(TextView) convertView.findViewById(R.id.show_prod_totalweith_item);  
		    convertView.setTag(holder); 
		} else { 
			holder = (ViewHolder) convertView.getTag();
		} 

		OrdersProductsModel  parmar=mlist.get(position);
		String imgpath =parmar.getProductsImage();
		// For "a.jpg,b.jpg" this keeps "a.jpg"; a value with no comma is used as it is.
		int index=imgpath.indexOf(",");
		String url;
	   if(index!=-1){
		  url=imgpath.substring(0,index);
	   }else{
		  url=imgpath;
	   }
		// Accepted extensions come from the fileEndingImage array resource.
		if (Utils.checkEndsWithInStringArray(url,mContext.getResources().getStringArray(R.array.fileEndingImage))) {
			bmpManager.loadBitmapDeful("http://img01.mall.example/upload/store/"+url, holder.img);
		} else {
			holder.img.setImageResource(R.drawable.du_fu_icon_1);
		}
		Double statusType=parmar.getProductsPrice();
		Long prodNum=parmar.getProductsQuantity();
		String prodName=parmar.getProductsName();
		
		holder.prodName.setText(prodName);
		// The price goes through Utils.fomatDobule and is shown after "￥ " with a space.
		String pricstr=Utils.fomatDobule(statusType);
		holder.prodPrice.setText("￥ "+pricstr);
	
		// A quantity of 3 shows as "3斤".
		holder.prodWeiht.setText(prodNum+"斤");
	 
		return convertView;
	}
 

	
	private class ViewHolder{
		ImageView img;    //产品图片
		TextView  prodName;  //产品名称
		TextView  prodPrice;  //产品单价
		TextView  prodWeiht;    //产品数量

	}
	
}
