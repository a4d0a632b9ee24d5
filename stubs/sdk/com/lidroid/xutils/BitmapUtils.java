// Stand-in for xUtils: image display handed on to universal-image-loader, which the application configures.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

	/** The cache path and sizes are left to the image loader's own configuration. */
	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
	}

	public void display(ImageView container, String uri) {
		ImageLoader.getInstance().displayImage(uri, container);
	}
}
