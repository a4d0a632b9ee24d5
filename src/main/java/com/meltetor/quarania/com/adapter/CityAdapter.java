/*
 * Adapts a list of city items for a ListView. The constructor sorts by getItemForIndex, and
 * getView shows a letter header above a row whenever its first letter differs from the row before.
 * setInSearchMode turns headers off for filtered results; the flag is read only in getView, so
 * callers need notifyDataSetChanged afterwards for it to show.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.widget.ContactItemInterface;

import java.util.Comparator;
import java.util.List;

/**
 * 城市列表：按拼音排序，每组第一项上方显示拼音首字母，搜索结果中不分组
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> {

	private int resource;
	private boolean inSearchMode = false;

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
		// 按拼音排序(排的是传入的列表本身,点击位置与列表一致)
		sort(new Comparator<ContactItemInterface>() {
			@Override
			public int compare(ContactItemInterface a, ContactItemInterface b) {
				// Compares whole index strings, so "baoding" sorts before "beijing" and both come
				// after "anshan".
				return a.getItemForIndex().compareTo(b.getItemForIndex());
			}
		});
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		TextView sectionView = (TextView) convertView.findViewById(R.id.sectionTextView);
		TextView nameView = (TextView) convertView.findViewById(R.id.cityName);
		ContactItemInterface item = getItem(position);
		String section = getSection(item);
		// Headers depend on the previous row. For example, rows "anshan", "baoding" and "beijing"
		// get headers A and B, and none on beijing. Position 0 always gets one outside search
		// mode.
		if (!inSearchMode && (position == 0 || !section.equals(getSection(getItem(position - 1))))) {
			sectionView.setText(section);
			sectionView.setVisibility(View.VISIBLE);
		} else {
			sectionView.setVisibility(View.GONE);
		}
		nameView.setText(item.getDisplayInfo());
		return convertView;
	}

	/** 拼音的首字母 */
	private String getSection(ContactItemInterface item) {
		String index = item.getItemForIndex();
		// An empty or null index gives an empty section, which still counts as a change from a row
		// with a letter.
		return index == null || index.length() == 0 ? "" : index.substring(0, 1).toUpperCase();
	}
}
