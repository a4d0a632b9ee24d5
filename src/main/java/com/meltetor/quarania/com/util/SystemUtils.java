/*
 * Sends a text message or opens the phone dialer for a number, and reports the SMS outcome to the
 * user with a toast.
 */
package com.meltetor.quarania.com.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

public class SystemUtils {
	public static void sendSMS(Context mContext, String phone, String sms) {
		ToastUtil toas = new ToastUtil(mContext);
		SmsManager smsManager = SmsManager.getDefault();
		try {
		    PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(), 0);
			// The success toast means only that sendTextMessage returned without throwing. The
			// empty-intent PendingIntent is passed as the sent callback.
			smsManager.sendTextMessage(phone, null, sms, pIntent, null);
			toas.showToast("发送成功");
		} catch (Exception e) {
			toas.showToast("发送失败");
		}
	}

	/**
	 * 拨打电话
	 * 
	 * @param mContext
	 * @param phone
	 */
	public static void CallPhone(Context mContext, String phone) {
		Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://"
				+ phone));
		mContext.startActivity(intent1);
	}
}
