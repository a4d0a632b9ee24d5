/*
 * Lays out adapter items side by side, building every item view up front with no recycling.
 */
package com.meltetor.quarania.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meltetor.quarania.com.adapter.MovieAdapter;

/**
 * 横向排列推荐商品，每项由MovieAdapter生成
 */
public class MovieLayout extends LinearLayout {

	public MovieLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(MovieAdapter adapter) {
		// Clearing first makes repeated calls replace the row instead of appending to it. Passing
		// a null convertView builds each item fresh.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
