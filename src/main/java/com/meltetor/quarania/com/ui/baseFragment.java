/*
 * Base class for fragments that holds one shared progress dialog: initBaseProDiolog replaces any
 * dialog already held with a new one showing the given message, and dismissBaseProDialog closes
 * and drops it.
 */
package com.meltetor.quarania.com.ui;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import com.meltetor.quarania.com.widget.CustomProgressDialog;

/**
 * <p><b>名称：</b></p> 各Fragment的基类
 * <p><b>类型：</b></p> class
 */
public class baseFragment  extends Fragment{
	
	public CustomProgressDialog mBaseProgressDialog;
	
	public baseFragment() {
		super();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void initBaseProDiolog(String loadMsg) {
		try {
			// An older dialog is closed first, so repeated calls keep only one on screen, and the
			// null check below then always creates a fresh one.
			if (mBaseProgressDialog != null) {
				mBaseProgressDialog.dismiss();
				mBaseProgressDialog = null;
			}
			if (mBaseProgressDialog == null) {
				mBaseProgressDialog = CustomProgressDialog.createDialog(getActivity());
				mBaseProgressDialog.setMessage(loadMsg);
			}
			mBaseProgressDialog.setCanceledOnTouchOutside(false);
			mBaseProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissBaseProDialog() {
		try {
			if (mBaseProgressDialog != null && mBaseProgressDialog.isShowing()) {
				mBaseProgressDialog.dismiss();
				mBaseProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
