/*
 * Shows short messages through one toast shared by every instance, and builds a dialog asking
 * whether to log in, which opens LoginActivity on confirmation.
 */
package com.meltetor.quarania.com.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.LoginActivity;

public class ToastUtil {
	/**
	 * Static, so all ToastUtil instances reuse the toast built with the first instance's context.
	 */
	private static Toast mtoast = null;
	private Context context;
	static AlertDialog.Builder builder = null;

	public ToastUtil(Context context) {
		this.context = context;

	}

	public void showToast(String text) {
		if (mtoast == null) {
			// Only this first toast shows for LENGTH_LONG. Each later call reuses it with setText
			// and LENGTH_SHORT.
			mtoast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		} else {
			mtoast.setText(text);
			mtoast.setDuration(Toast.LENGTH_SHORT);
		}
		mtoast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		mtoast.show();
	}

	public void canleToast() {
		if (mtoast != null) {
			mtoast.cancel();
		}
	}
	public static void isLoginDialog(final Context context){
		// the dialog must belong to the calling activity, so it is rebuilt every time
		builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("是否登录?");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						// The cast that follows requires context to be an Activity; otherwise the
						// transition call throws after the login screen has already been started.
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					}
				});
		builder.setNegativeButton("取消 ",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		builder.create();
		builder.show();

	}
}
