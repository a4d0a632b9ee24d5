/*
 * Decodes image files at reduced size and crops bitmaps to a centered square.
 */
package com.meltetor.quarania.com.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片压缩与裁剪
 */
public class ImageTools {

	/**
	 * 读取图片并按2的幂缩小,直到宽高都不超过1000像素
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// Each step halves: a 3000x2000 image needs i=2 (750x500), so inSampleSize is 4.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i += 1;
		}
		options.inSampleSize = 1 << i;
		options.inJustDecodeBounds = false;
		in = new BufferedInputStream(new FileInputStream(path));
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * 按中心裁剪成正方形。square为false时原图返回。原图不回收(可能来自缓存)
	 */
	public static Bitmap ImageCrop(Bitmap bitmap, boolean square) {
		if (!square) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = w > h ? h : w;
		// Offsets center the square: 400x300 crops 300x300 from x=50, y=0.
		return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
	}
}
