/*
 * Selection state lives only in selectItems as grid positions, so getSelectItems must be read
 * against the same list passed to the constructor. getView both draws the tick and installs the
 * toggle handler for its row.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片选择：点击图片选中或取消，最多再选(4-已有数量)张。
 * 每次点击后通过OnPageLodingClickListener把已选数量告诉所在的Activity。
 */
public class SelectAlbumAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	private int countNm = 0;
	/**
	 * Holds Integer positions, not paths, so removal must pass an Integer object rather than an
	 * int index.
	 */
	private List<Integer> selectItems = new ArrayList<Integer>();

	/**
	 * context必须实现OnPageLodingClickListener
	 */
	public SelectAlbumAdapter(Context context, List<String> list, GridView gridView) {
		this.mContext = context;
		this.mList = list;
	}

	/** 已经选过的照片数量 */
	public void setCoutNm(int countNm) {
		this.countNm = countNm;
	}

	/** 选中图片在列表中的位置 */
	public List<Integer> getSelectItems() {
		return selectItems;
	}

	@Override
	public int getCount() {
		// 没有找到图片时列表为null
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		TextView selected = (TextView) convertView.findViewById(R.id.item_image_grid_text);
		ImageLoader.getInstance().displayImage("file://" + mList.get(position), image);
		// Set on every bind, so a recycled cell does not keep another row's tick.
		selected.setVisibility(selectItems.contains(position) ? View.VISIBLE : View.GONE);
		// A new listener per bind captures this row's position and replaces the listener from the
		// view's previous row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Integer.valueOf below selects remove(Object); remove(int) would drop the entry
				// at that index instead. The limit works like this: with countNm 1, three
				// positions can be picked and a fourth tap is ignored, and with countNm 4 or more
				// only deselecting works.
				if (selectItems.contains(position)) {
					selectItems.remove(Integer.valueOf(position));
				} else if (selectItems.size() < 4 - countNm) {
					selectItems.add(position);
				}
				// The host is told after every tap, even one ignored at the limit. The cast fails
				// unless the context implements OnPageLodingClickListener.
				notifyDataSetChanged();
				((OnPageLodingClickListener) mContext).onPageLodingClickListener(selectItems.size());
			}
		});
		return convertView;
	}

	public interface OnPageLodingClickListener {
		void onPageLodingClickListener(int num);
	}
}
