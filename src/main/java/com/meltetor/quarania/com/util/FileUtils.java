/*
 * Saves a bitmap as a JPEG by passing it to ImageUtils with ".jpg" appended; a null bitmap writes
 * nothing.
 */
package com.meltetor.quarania.com.util;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 文件保存
 */
public class FileUtils {

	/**
	 * 把图片存为JPEG:Constant.Save_loction_photo + picName + ".jpg"
	 */
	public static void saveBitmap(Bitmap bm, String picName) throws IOException {
		ImageUtils.compressImageFromFile(bm, picName + ".jpg");
	}
}
