/*
 * Shows a bottom popup that offers two ways to reach one phone number: a call, or a text message
 * with a fixed body. The constructor inflates the layout, stores the display size, wires both
 * buttons and hides the third. showPopupWindow opens or closes the popup and sizes it from the
 * stored width. Each button closes the popup after its action runs.
 */
package com.meltetor.quarania.com.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.SystemUtils;
import com.meltetor.quarania.com.util.Utils;

public class menuPopWindow extends PopupWindow {
	

	private View conentView;
	int h=0;
	int w=0;

	/**
	 * The context is cast to Activity to read the display size, so passing any other Context
	 * throws a ClassCastException.
	 */
	public menuPopWindow(final Context context,final String telPhone) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.pup_album_photo_task, null);
		h = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		w = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		this.setContentView(conentView);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(0x0000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.Animation_2);
		Button bt1 = (Button) conentView
				.findViewById(R.id.item_popupwindows_camera);
		final Button bt2 = (Button) conentView
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) conentView
				.findViewById(R.id.item_popupwindows_cancel);
		
		bt1.setText("电话联系");
		bt2.setText("短信联系");
		// Hiding the third button leaves only the call and message actions visible.
		bt3.setVisibility(View.GONE);
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SystemUtils.CallPhone(context, telPhone);
				dismiss();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SystemUtils.sendSMS(context,telPhone,Constant.SMS_CONTEXT);
				Utils.isEnabled(bt2);
				dismiss();
			}
		});

	}

	
	public void showPopupWindow(View parent) {
		// Calling this while the popup is open closes it instead, so repeated taps on one control
		// switch it open and closed.
		if (!this.isShowing()) {
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			// This call sets the final height and overrides the two height calls before it; on a
			// 1080-pixel-wide display the height is 1080 / 3 + 50 = 410 pixels.
			setHeight(w / 3 + 50);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
		} else {
			this.dismiss();
		}
	}

}
