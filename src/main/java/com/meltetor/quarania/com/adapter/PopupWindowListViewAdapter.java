/*
 * Binds an array of category names to popup list rows, putting each string into the
 * popubwidow_itemtext TextView of popupwindow_listitem.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.meltetor.quarania.com.R;

/**
 * 弹出菜单中的水果分类列表
 */
public class PopupWindowListViewAdapter extends ArrayAdapter<String> {

	public PopupWindowListViewAdapter(Context context, String[] fruitsList) {
		super(context, R.layout.popupwindow_listitem, R.id.popubwidow_itemtext, fruitsList);
	}
}
