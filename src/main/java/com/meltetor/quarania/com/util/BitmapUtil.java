/*
 * Scales a bitmap to an exact width and height with a matrix.
 */
package com.meltetor.quarania.com.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片缩放
 */
public class BitmapUtil {

	/**
	 * 缩放到newWidth x newHeight。宽或高不大于0时不缩放,原图返回
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		if (newWidth <= 0 || newHeight <= 0) {
			return bm;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		// Separate x and y factors, so aspect ratio is not kept: 200x100 to 100x100 gives 0.5 and
		// 1.0.
		matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
		// Filtering on for smoother scaling; a new bitmap is returned and bm is not recycled.
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}
}
