/*
 * Binds ProductsModel items to shopping-cart rows showing the name, a quantity string from
 * getBuyLowNum and a per-unit price chosen by product status. The add and delete buttons pass the
 * clicked model to the dataChangeAdapter registered through setHListViewListener, with flag 2 for
 * add and 3 for delete. The adapter changes no model here; the registered listener acts on the
 * flag. currNum and stockNu are adapter-wide fields that every bind and every add click overwrite,
 * so they hold the values of the last row touched, not per-row values.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.ProductsModel;

import java.util.List;

public class LoactionBuyCarAdapter1 extends BaseAdapter {
	/**
	 * Shared across all rows and rewritten on every getView call and every add click.
	 */
	int currNum = 0;
	int stockNu = 0;
	dataChangeAdapter noDataNote;
	Context mcontext = null;
	List<ProductsModel> mlistResult = null;
	LayoutInflater inflater;
	private BitmapManager bmpManager;

	// 声明一个接口
	public interface dataChangeAdapter {
		/**
		 * Receives the clicked model and a flag: 2 from the add button, 3 from the delete button.
		 */
		public void onUplaod(ProductsModel prodMode, int btnFlag);
	}

	public LoactionBuyCarAdapter1(Context context, List<ProductsModel> mlist) {
		this.mcontext = context;
		this.mlistResult = mlist;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bmpManager = new BitmapManager(
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.du_fu_icon_1));
	}

	@Override
	public int getCount() {
		return mlistResult.size();
	}

	@Override
	public Object getItem(int position) {
		return mlistResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.loaction_buy_car_list_item_mian, null);
			holder.Shoptitle = (TextView) convertView
					.findViewById(R.id.LbuyCar__List_item_Prodcut_Name);
			holder.showCurProdNum = (TextView) convertView
					.findViewById(R.id.LbuyCar_List_item_show_Num_Buy);
			holder.showProdPric = (TextView) convertView
					.findViewById(R.id.LbuyCar_show_Company_Text_);
			holder.ProdNumAdd = (Button) convertView
					.findViewById(R.id.LbuyCar_Btn_Add_Text_);
			holder.ProdNumDel = (Button) convertView
					.findViewById(R.id.LbuyCar_Btn_Del_Text_);
			holder.showImg = (ImageView) convertView
					.findViewById(R.id.LbuyCar_item_imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductsModel prodmod = mlistResult.get(position);
		String proName = prodmod.getProductsName();
		prodmod.getProductOriginAddress();
		prodmod.getProductsUnit();
		prodmod.getProductsImage();
		// The long-to-int conversion below runs through a string, so a stock above
		// Integer.MAX_VALUE throws NumberFormatException.
		long stockNumb = prodmod.getStockNumber();
		Double pPrice = prodmod.getProductsPrice();
		Double newPrice = prodmod.getProducstSalesPromotion();
		Long dufelwei = prodmod.getProductsWeight();
		String CurbuyNum = prodmod.getBuyLowNum();
		System.out.println("CurbuyNum==" + CurbuyNum);
		String prodType = prodmod.getProductsStatus();
		prodmod.isChecked();
		// A null weight Long becomes the string "null" and makes Integer.valueOf throw
		// NumberFormatException.
		stockNu = Integer.valueOf(String.valueOf(stockNumb));
		currNum = Integer.valueOf(String.valueOf(dufelwei));

		holder.Shoptitle.setText(proName);
		holder.showCurProdNum.setText(CurbuyNum);

		String price = "";
		// Status "0" shows the base price and "2" or "3" shows the promotion price. Any other
		// status leaves price empty, so the label reads "￥/斤". A null status throws
		// NullPointerException.
		if (prodType.equals("0")) {
			price = Utils.fomatDobule(pPrice);
		} else if (prodType.equals("2") || prodType.equals("3")) {// 2、3 使用促销价
			price = Utils.fomatDobule(newPrice);
		}
		holder.showProdPric.setText("￥" + price + "/斤");

		// Both button listeners capture this copy of the position and look up the model again when
		// clicked.
		final int pos = position;

		holder.ProdNumAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductsModel prodmod = mlistResult.get(pos);
				// Add reloads stock and weight from the clicked model and increments only while
				// below stock. Weight 4 with stock 5 gives currNum 5; weight 5 stays at 5. The
				// result stays in the field, and the model is passed on unchanged.
				stockNu = Integer.valueOf(String.valueOf(prodmod.getStockNumber()));
				currNum = Integer.valueOf(String.valueOf(prodmod.getProductsWeight()));
				if (currNum < stockNu) {
					currNum++;
				}
				System.out.println("==currNum==" + currNum);
				noDataNote.onUplaod(prodmod, 2);
			}
		});

		holder.ProdNumDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductsModel prodmod = mlistResult.get(pos);
				// Delete compares whatever currNum and stockNu were last written by a bind or an
				// add click, not values read from this row.
				if (currNum < stockNu) {
					currNum++;
				}
				noDataNote.onUplaod(prodmod, 3);
			}
		});

		return convertView;
	}

	// 创建一个暴露给外部的接口让主程序可以获取ListView中数据的变化
	public void setHListViewListener(dataChangeAdapter l) {
		// Must be called before any add or delete click, since both listeners call noDataNote
		// directly.
		noDataNote = l;
	}

	/**
	 * Caches the row's views in the tag so that findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		TextView Shoptitle;
		TextView showProdPric;
		TextView showCurProdNum;
		Button ProdNumAdd, ProdNumDel;
		ImageView showImg;
	}
}
