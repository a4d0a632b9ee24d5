/*
 * Activity whose creation only asks for a window without a title bar and sets no content view.
 */
package com.meltetor.quarania.com.ui;

import android.os.Bundle;
import android.view.Window;

import com.meltetor.quarania.com.BaseActivity;

public class showBuyProductDatailActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

}
