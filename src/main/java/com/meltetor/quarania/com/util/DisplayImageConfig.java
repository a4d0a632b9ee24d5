/*
 * Holds two shared Universal Image Loader option sets that callers pass to the loader's display
 * calls; both show a loading placeholder, cache in memory and on disk, and decode as RGB_565.
 */
package com.meltetor.quarania.com.util;

import android.graphics.Bitmap;

import com.meltetor.quarania.com.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayImageConfig {
         /**
          * Rounds corners with a 90-pixel radius. The cache flags are set twice, under the current
          * and the older method names, with the same effect.
          */
         public static DisplayImageOptions defaultOptions=   new DisplayImageOptions.Builder()
		 .showImageOnLoading(R.drawable.default_ptr_rotate)
		.cacheInMemory(true).cacheOnDisk(true)
		.cacheInMemory(true)// 设置为TRUE代表开启内存缓存，加快读取速度
		.cacheOnDisc(true)// 设置为TRUE代表开启磁盘缓存，避免重复下载
		.displayer(new RoundedBitmapDisplayer(90)) // 设置为圆角图片
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.build();
      /**
       * Square images, with a fallback icon when the URI is empty or loading fails.
       */
      public static DisplayImageOptions defaultList= new DisplayImageOptions.Builder()
              .showImageOnLoading(R.drawable.default_ptr_rotate)
              .showImageForEmptyUri(R.drawable.du_fu_icon_2)
              .showImageOnFail(R.drawable.du_fu_icon_2)
              .cacheInMemory(true)
              .cacheOnDisk(true)
              .cacheInMemory(true)// 设置为TRUE代表开启内存缓存，加快读取速度
              .cacheOnDisc(true)// 设置为TRUE代表开启磁盘缓存，避免重复下载
              .bitmapConfig(Bitmap.Config.RGB_565)
              .build();

}
