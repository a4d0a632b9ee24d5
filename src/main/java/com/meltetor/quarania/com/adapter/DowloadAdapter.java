/*
 * Fills a grid of products. Each cell shows a thumbnail, the product name and a single price
 * chosen by the product's status, and cells are recycled through a ViewHolder kept in the view's
 * tag.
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

import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.ProductsModel;

import java.util.ArrayList;
import java.util.List;

/**
 *  新店上局xGridview 适配器
 */
public class DowloadAdapter extends BaseAdapter {
	LayoutInflater inflater; 
	private Context mContext;
	private BitmapManager bmpManager;//通过网络获取位图
	private List<ProductsModel> mlist = new ArrayList<ProductsModel>();
	private int clickTemp = -1;

	public DowloadAdapter(Context mContext, List<ProductsModel> date) {
		this.mlist =date;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.du_fu_icon_1));
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);// 用于加载布局		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer, not the ProductsModel, so callers get
		// the index back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}
	/**
	 * 布局
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout_ attributes on the root of item_img are not
			// applied.
			convertView = inflater.inflate(R.layout.item_img, null);
			holder.img = (ImageView) convertView.findViewById(R.id._imgv);//图片
			// Despite the field names, newPric shows the product name and oldPric shows the price.
			holder.newPric = (TextView) convertView.findViewById(R.id.show_Shop_Detial_Prod_Pri1);//名字
			holder.oldPric = (TextView) convertView.findViewById(R.id.show_Shop_Detial_Prod_Pri2);//价钱
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 得到当前行的对象---要显示的对象
		ProductsModel parmar = mlist.get(position);
		String imgpath = parmar.getProductsImage();
		String url = "";
		if (imgpath != null) {
			// The image name comes from Utils.stringIdex applied to the path. The cell shows the
			// default icon unless that name ends with a fileEndingImage suffix; otherwise it loads
			// from PhotoUrl1 + store id + "/smallImage/" + name at 80 by 80.
			url = Utils.stringIdex(imgpath);
		}

		String shopId = parmar.getStoreId();
		if (Utils.checkEndsWithInStringArray(url,mContext.getResources().getStringArray(R.array.fileEndingImage))) {
			String urlPhoto = GlobalConstant.PhotoUrl1 + shopId + "/smallImage/" + url;
			bmpManager.loadBitmapDefulSet(urlPhoto, holder.img, 80, 80);
		} else {
			holder.img.setImageResource(R.drawable.du_fu_icon_1);
		}
		Double oldPric = parmar.getProductsPrice();
		String pricstr = Utils.fomatDobule(oldPric);
		String prodName = parmar.getProductsName();//名称
		parmar.getProductOriginAddress() ;
		
		holder.newPric.setText(prodName);
		String statusType = parmar.getProductsStatus();//商品状态(0 默认显示 1 特价 2 打折 3 推荐)
		parmar.getShopProRecom();
		
		String price=pricstr;
		// The status must be non-null. Status "0" shows the regular price; any other status,
		// including "2" and "3", shows the promotion price instead. For example, a product priced
		// 12 with status "1" and a promotion price of 9.9 displays the formatted 9.9.
		if (statusType.equals("0")) {// 0 默认显示
			price=pricstr;
		} else {
			double newPric=parmar.getProducstSalesPromotion();//促销价
			String newPri=Utils.fomatDobule(newPric);
			price=newPri;
			if (statusType.equals("2")) {// 2 打折  
				
			} else if (statusType.equals("3")) {// 3 推荐
				
			}		
		}
		holder.oldPric.setText("￥"+price);
		return convertView;
	}
	private class ViewHolder {
		ImageView img;
		TextView newPric;
		TextView oldPric;
	}
	
}
