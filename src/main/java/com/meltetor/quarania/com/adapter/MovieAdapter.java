/*
 * Binds ProductsModel items to cells showing the name, the price, "1" plus the unit, and an image
 * loaded through a BitmapUtils instance the caller supplies. Tapping the image opens
 * DetailActivity with the product under Constant.bundlerKey and CarType "0". ViewHold is an inner
 * class, so setView reads the adapter's list directly.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.fragment.DetailActivity;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.ProductsModel;

import java.io.Serializable;
import java.util.List;

public class MovieAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Supplied by the caller, so its image cache can be shared with other screens.
	 */
	private BitmapUtils mBitmapUtils = null;

	private List<ProductsModel> list;

	public MovieAdapter(Context mContext, List<ProductsModel> list, BitmapUtils bitmapUtils) {
		this.mContext = mContext;
		this.list = list;
		this.mBitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
	public View getView(final int location, View view, ViewGroup parent) {
		ViewHold viewHold;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.movie, null);
			viewHold = new ViewHold(view);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHold) view.getTag();
		}
		// Replaced on every bind so that a recycled cell opens the product at its current
		// location.
		viewHold.mImgPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext , DetailActivity.class);
				// The cast requires ProductsModel to be Serializable; otherwise it throws
				// ClassCastException.
				intent.putExtra(Constant.bundlerKey, (Serializable)list.get(location));
				intent.putExtra("CarType", "0");
				mContext.startActivity(intent);
			}
		});
		viewHold.setView(location);
		return view;
	}

	class ViewHold {
		TextView mTvName;
		TextView mTvPrice;
		TextView mTvWeight;
		ImageView mImgPhoto;

		ViewHold(View view) {
			mTvName = (TextView) view.findViewById(R.id.tv_name);
			mTvPrice = (TextView) view.findViewById(R.id.tv_price);
			mTvWeight = (TextView) view.findViewById(R.id.tv_weight);
			mImgPhoto = (ImageView) view.findViewById(R.id.img_movie_image);
		}

		void setView(int location) {
			ProductsModel model = list.get(location);
			mTvName.setText(model.getProductsName());
			mTvPrice.setText("￥" + model.getProductsPrice());
			// Always shows a quantity of one, e.g. unit "kg" displays as "1kg".
			mTvWeight.setText("1" + model.getProductsUnit());
			String urlImge = Utils.stringIdex(model.getProductsImage());
			// Joined as PHOTO_URL + "/" + bigImagePath + the value returned by Utils.stringIdex
			// for the image field.
			String url = GlobalConstant.PHOTO_URL + "/" + model.getBigImagePath() + urlImge;
			// BitmapUtils loads the image into mImgPhoto from this URL; every bind requests a new
			// load for the cell's current product.
			mBitmapUtils.display(mImgPhoto, url);
		}
	}
}
