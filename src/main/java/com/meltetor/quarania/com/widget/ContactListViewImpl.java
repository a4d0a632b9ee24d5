/*
 * ListView that turns the fast-scroll thumb off while the list shows search results and back on
 * otherwise.
 */
package com.meltetor.quarania.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 城市列表：搜索结果中不显示快速滚动条
 */
public class ContactListViewImpl extends ListView {

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInSearchMode(boolean isInSearchMode) {
		setFastScrollEnabled(!isInSearchMode);
	}
}
