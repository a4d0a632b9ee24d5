/*
 * Fetches a bitmap over HTTP and derives thumbnail file names from image names.
 */
package com.meltetor.quarania.com.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpServicePhoto {
	static HttpURLConnection conn1;

	/**
	 * 通过web服务 连接服务器上的文件
	 * 
	 * @param url
	 * @return
	 * @throws ExceptionInInitializerError
	 */
	public static Bitmap getHttpBitmap(String url)
			throws ExceptionInInitializerError {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// Only the connect step is bounded, at 6000 ms; reading the response has no timeout
			// set here.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	public static String imageNameToSmall2(String oldName) {
		// Inserts _small_2 before the last dot, so "p/a.b.jpg" becomes "p/a.b_small_2.jpg".
		String beforeString = oldName
				.substring(0, oldName.lastIndexOf("."));
		String afterString = oldName.substring(oldName.lastIndexOf("."),
				oldName.length());
		return beforeString + "_small_2" + afterString;
	}
}
