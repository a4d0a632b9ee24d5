/*
 * Callback reporting the index and view of a selected item.
 */
package com.meltetor.quarania.com.pulltonextlayout;

import android.view.View;

public interface OnItemSelectListener {

	public void onSelectItem(int itemIndex, View view);

}
