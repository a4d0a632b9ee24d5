/*
 * Builds a loading dialog from a fixed style and layout, centred on the screen, and starts the
 * icon animation each time the dialog starts. createDialog must come first, because setMessage and
 * onStart look up views inside the layout that it sets. createLoadingDialog adds the message and
 * also turns off cancelling with the back key.
 */
package com.meltetor.quarania.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.R;

/**
 * 加载中对话框：旋转的图标加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		// The content view must be set before setMessage or onStart run, since both find their
		// views inside this layout.
		dialog.setContentView(R.layout.load_progressd_dialog_t);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * 创建带提示文字、不可取消的加载框
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		CustomProgressDialog dialog = createDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		return dialog;
	}

	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.tipTextView);
		tvMsg.setText(strMessage);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every show, so each show restarts the icon animation.
		ImageView img = (ImageView) findViewById(R.id.img);
		img.startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.load_progress_dialog));
	}
}
