/*
 * Looks up images stored in the app's private files directory under the name BitmapManager derives
 * from a url.
 */
package com.meltetor.quarania.com.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 应用私有文件中的图片(以url的文件名保存)
 */
public class ComTools {

	/**
	 * url对应的图片文件是否已保存在应用私有目录
	 */
	public static boolean isFileExist(String url, Context context) {
		// getFileStreamPath resolves the name inside the app's files directory, so only that
		// directory is checked.
		return context.getFileStreamPath(BitmapManager.getFileName(url)).exists();
	}

	/**
	 * 读取url对应的已保存图片
	 */
	public static Bitmap getBitmap(String url, Context context) {
		return BitmapManager.getBitmap(context, BitmapManager.getFileName(url));
	}
}
