// Stand-in for the Alipay SDK (billing): answers every payment as cancelled, unless a test sets it paid.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliPay {

	private static volatile boolean paid;

	public AliPay(Activity activity, Handler handler) {
	}

	/**
	 * Result in the form "resultStatus={code};memo={text};result={}": 6001 not paid, 9000 paid.
	 * A paid order string's notify_url gets the payment notice first, as Alipay sends it to the shop.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			notifyShop(orderInfo);
			return "resultStatus={9000};memo={paid (test)};result={}";
		}
		return "resultStatus={6001};memo={not paid (stand-in)};result={}";
	}

	/** Tests only: makes later payments answer paid (true) or not paid (false). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/** Posts {out_trade_no, trade_status TRADE_SUCCESS} to the order string's notify_url. */
	private static void notifyShop(String orderInfo) {
		String notifyUrl = field(orderInfo, "notify_url"), tradeNo = field(orderInfo, "out_trade_no");
		if (notifyUrl == null || tradeNo == null) {
			return;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8") + "&trade_status=TRADE_SUCCESS")
						.getBytes(StandardCharsets.UTF_8));
			}
			connection.getResponseCode();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A field of the order string, written key="value". */
	private static String field(String orderInfo, String key) {
		Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : null;
	}
}
