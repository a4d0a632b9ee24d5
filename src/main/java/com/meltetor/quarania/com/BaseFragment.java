/*
 * Gives fragments one shared progress dialog. initBaseProDiolog discards any existing dialog,
 * builds a new one with a fixed loading message and shows it, and dismissBaseProDialog closes and
 * drops it; both catch and print any exception. onCreateView and onClick add nothing, so
 * subclasses supply the view and the click handling.
 */
package com.meltetor.quarania.com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltetor.quarania.com.widget.CustomProgressDialog;

public class BaseFragment extends Fragment implements View.OnClickListener{
	public CustomProgressDialog mBaseProgressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void initBaseProDiolog(String tip){
		try {
			// Dismissing the old dialog first keeps repeated calls from stacking dialogs on
			// screen.
			if (mBaseProgressDialog != null){
				mBaseProgressDialog.dismiss();
				mBaseProgressDialog = null;
			}
			if(mBaseProgressDialog == null){
				mBaseProgressDialog = CustomProgressDialog.createDialog(getActivity());
				mBaseProgressDialog.setMessage("加载中,请稍后...");
			}
			mBaseProgressDialog.setCanceledOnTouchOutside(false);
			mBaseProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void dismissBaseProDialog(){
		try {
			// A dialog that exists but is not showing is left referenced here.
			if(mBaseProgressDialog != null && mBaseProgressDialog.isShowing()){
				mBaseProgressDialog.dismiss();
				mBaseProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		
	}
}
