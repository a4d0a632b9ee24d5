/*
 * Writes bitmaps as JPEG files into the Constant.Save_loction_photo directory and deletes the
 * files it holds.
 */
package com.meltetor.quarania.com.util;

import android.graphics.Bitmap;

import com.meltetor.quarania.com.Constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩的图片,保存在Constant.Save_loction_photo
 */
public class ImageUtils {

	/**
	 * 压缩为JPEG(质量80)保存为Constant.Save_loction_photo + name
	 */
	public static void compressImageFromFile(Bitmap bitmap, String name) throws IOException {
		if (bitmap == null) {
			return;
		}
		File dir = new File(Constant.Save_loction_photo);
		// Creates the directory chain when absent; its result is not checked, so a failure shows
		// up when opening the stream.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} finally {
			// Runs even if compress or flush throws, so the file handle is released.
			out.close();
		}
	}

	/**
	 * 删除保存的图片
	 */
	public static void DelPhotoSaveFile() {
		File[] files = new File(Constant.Save_loction_photo).listFiles();
		// listFiles returns null for an absent directory, which the loop condition treats as
		// empty.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}
}
