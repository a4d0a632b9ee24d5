/*
 * Holds static picture-selection state shared across screens and forwards downsampled decoding to
 * ImageTools.
 */
package com.meltetor.quarania.com.util;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中的图片:路径drr,已读取的图片bmp,已读取到的下标max
 */
public class Bimp {

	public static int max = 0;

	public static List<String> drr = new ArrayList<String>();

	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/**
	 * Same result as ImageTools.revitionImageSize; throws IOException when the file cannot be
	 * opened.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		return ImageTools.revitionImageSize(path);
	}
}
