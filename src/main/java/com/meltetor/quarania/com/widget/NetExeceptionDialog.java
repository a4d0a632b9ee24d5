/*
 * Shows one network alert on the main activity's context at a time. It offers a button that opens
 * wireless settings and a button that only closes the alert. The static field remembers the
 * current alert, so msgdialog does nothing while it is showing. dissDialog dismisses the alert and
 * forgets it.
 */
package com.meltetor.quarania.com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.meltetor.quarania.com.MainActivity;
import com.meltetor.quarania.com.R;

/**
 * 网络断开提示框，挂在主界面MainActivity上，同一时间只显示一个
 */
public class NetExeceptionDialog {

	/**
	 * This is shared by every caller. After the user closes the alert it stays non-null, but
	 * isShowing is then false, so the next msgdialog builds a new alert.
	 */
	private static AlertDialog dialog = null;

	public static void msgdialog() {
		final Context context = MainActivity.mMainContext;
		// 主界面还没有创建，或者提示框已经在显示
		if (context == null || (dialog != null && dialog.isShowing())) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(R.string.notNet);
		builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	public static void dissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when nothing was showing, so the next call always builds a
		// fresh dialog.
		dialog = null;
	}
}
