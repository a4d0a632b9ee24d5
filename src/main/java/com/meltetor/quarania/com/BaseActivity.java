/*
 * Gives each subclass a shared ToastUtil, one replaceable progress dialog and a login prompt, so a
 * screen calls initBaseProDiolog before background work and dismissBaseProDialog when the result
 * arrives. mBaseProgressDialog is the only dialog state. Both dialog methods set it to null after
 * dismissing, which makes repeated dismissals harmless.
 */
package com.meltetor.quarania.com;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.widget.CustomProgressDialog;

/**
 * Activity基类：加载框、登录提示框和共用的ToastUtil。不设置布局，子类在super.onCreate之后再
 * requestWindowFeature和setContentView。support的FragmentActivity，以便放碎片(DetailActivity)。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected ToastUtil toast;
	public CustomProgressDialog mBaseProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, so subclasses can use toast anywhere once super.onCreate has returned.
		toast = new ToastUtil(this);
	}

	/**
	 * 显示带提示文字的加载框，已有的先关闭再替换
	 */
	public void initBaseProDiolog(String loadMsg) {
		try {
			if (mBaseProgressDialog != null) {
				mBaseProgressDialog.dismiss();
				mBaseProgressDialog = null;
			}
			mBaseProgressDialog = CustomProgressDialog.createDialog(this);
			mBaseProgressDialog.setMessage(loadMsg);
			// Touches outside the dialog do not cancel it, so it stays until dismissBaseProDialog
			// is called.
			mBaseProgressDialog.setCanceledOnTouchOutside(false);
			mBaseProgressDialog.show();
		} catch (Exception e) {
			// Any exception from creating or showing the dialog is logged and swallowed, so the
			// caller's work goes on.
			e.printStackTrace();
		}
	}

	/**
	 * 关闭加载框，重复调用无影响
	 */
	public void dismissBaseProDialog() {
		try {
			if (mBaseProgressDialog != null) {
				mBaseProgressDialog.dismiss();
				mBaseProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty so that any subclass can pass this activity as a click listener and override only what
	 * it handles.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * 提示登录，"登录"进入LoginActivity
	 */
	public void isLoginDialog() {
		ToastUtil.isLoginDialog(this);
	}
}
