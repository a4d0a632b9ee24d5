// Stand-in for the Alipay SDK (billing): answers every payment as cancelled, unless a test sets it paid.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	private static volatile boolean paid;

	public AliPay(Activity activity, Handler handler) {
	}

	/** Result in the form "resultStatus={code};memo={text};result={}": 6001 not paid, 9000 paid. */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={paid (test)};result={}";
		}
		return "resultStatus={6001};memo={not paid (stand-in)};result={}";
	}

	/** Tests only: makes later payments answer paid (true) or not paid (false). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}
}
