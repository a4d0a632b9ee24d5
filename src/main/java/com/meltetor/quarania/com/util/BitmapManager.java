/*
 * Loads images into ImageViews with a soft-reference memory cache shared by all instances. Each
 * load call first records the view's latest URL, then either shows a cached bitmap at once or
 * shows a placeholder and submits a download to a five-thread pool. The worker downloads through
 * HttpServicePhoto, caches the result and posts it to a Handler created on the calling thread. The
 * handler applies the bitmap only if the view still maps to the same URL, so a recycled view keeps
 * its newest image. The load and queue methods must run on a thread with a Looper, normally the UI
 * thread, because each one builds its Handler there.
 */
package com.meltetor.quarania.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.meltetor.quarania.com.Constant.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public  class BitmapManager {
	/**
	 * Keyed by URL with soft-reference values, so the collector may clear bitmaps under memory
	 * pressure and the lookup then acts as a miss. It is static, so every BitmapManager shares it.
	 */
	private static Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * Shared by all instances; at most five downloads run at once and further jobs wait in the
	 * pool's queue.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(5);
	/**
	 * Maps each view to the URL it last asked for, and the handlers compare against it to drop
	 * stale results. Weak keys let the entry of a discarded view be collected.
	 */
	private static Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Placeholder used by the overloads that take no bitmap argument; it is per instance, unlike
	 * the static maps.
	 */
	private Bitmap defaultBmp;

	public BitmapManager(Bitmap def) {
		defaultBmp = def;
	}

	public void setDefaultBmp(Bitmap bmp) {
		defaultBmp = bmp;
	}

	/**
	 * 清除缓存
	 */
	public void clearBitMapCache() {
		// Drops only URL-to-bitmap entries; imageViews and any queued downloads are untouched, so
		// a pending job will put its result back into the cache.
		cache.clear();
	}

	public void loadBitmapDeful(final String url, final ImageView imageView) {
		try {
			// Width and height 0 are passed through to BitmapUtil.zoomImg, and any Throwable from
			// the load is printed and swallowed.
			loadBitmapDeful(url, imageView, defaultBmp, 0, 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public void loadBitmapDeful(final String url, final ImageView imageView,
			final Bitmap defaultBmpfinal, final int width, final int height)
			throws Throwable {
		// Recorded before the cache check, so a download already in flight for an older URL on
		// this view is ignored when it arrives.
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache_(url);
		if (bitmap != null) {
			Bitmap newmap = BitmapUtil.zoomImg(bitmap, width, height);
			imageView.setImageBitmap(newmap);
		} else {

			imageView.setImageBitmap(defaultBmpfinal);
			queueJobDeful(url, imageView, width, height);
		}
	}

	public void loadBitmapDefulSet(final String url, final ImageView imageView,
			final int width, final int height){
		try {
			loadBitSet(url, imageView, defaultBmp, width, height);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 裁剪并缩放到width x height显示,同loadBitmapDefulSet
	 */
	public void loadBitmap(final String url, final ImageView imageView,
			final int width, final int height) {
		loadBitmapDefulSet(url, imageView, width, height);
	}

	public void loadBitSet(final String url,final ImageView imageView,
			final Bitmap defaultBmpfinal, final int width, final int height)
			throws Throwable{
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache_(url);
		if (bitmap != null) {
		// Cache hits pass through ImageTools.ImageCrop before scaling, the same steps queueJobSet
		// applies to downloaded bitmaps.
		Bitmap cropBit=ImageTools.ImageCrop(bitmap, true);
		Bitmap newmap = BitmapUtil.zoomImg(cropBit, width, height);
		imageView.setImageBitmap(newmap);
		} else {

			imageView.setImageBitmap(defaultBmpfinal);
			queueJobSet(url, imageView, width, height);
		}
	}
	
	public void queueJobSet(final String url, final ImageView imageView,
			final int width, final int height) {
		// Created on the calling thread, so handleMessage runs there and may update the view.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String tag = imageViews.get(imageView);
				// Skips the result if the view has since been given another URL, for example a
				// list row reused for a different item.
				if (tag != null && tag.equals(url)) {
					if (msg.obj != null) {
					Bitmap cropBit=ImageTools.ImageCrop((Bitmap) msg.obj, true);	
					Bitmap newmap = BitmapUtil.zoomImg(cropBit, width, height);
					imageView.setImageBitmap(newmap);
					}
				}
			}
		};
		pool.execute(new Runnable() {
			public void run() {
				Message message = Message.obtain();
				// Downloads at full size; width and height are applied only when the result
				// reaches the handler.
				message.obj = downloadBitmap(url, 0, 0);
				handler.sendMessage(message);
			}
		});
	}
	

	public void queueJobDeful(final String url, final ImageView imageView,
			final int width, final int height) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String tag = imageViews.get(imageView);
				if (tag != null && tag.equals(url)) {
					if (msg.obj != null) {
						Bitmap bitmap = (Bitmap) msg.obj;
						imageView.setImageBitmap(BitmapUtil.zoomImg(bitmap, width, height));
					}
				}
			}
		};
		pool.execute(new Runnable() {
			public void run() {
				Message message = Message.obtain();
				message.obj = downloadBitmap(url, 0, 0);
				handler.sendMessage(message);
			}
		});
	}

	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// Integer division happens before widening, so a 101-pixel-wide bitmap gets radius 50. A
		// radius of half the width turns a square bitmap into a circle.
		float roundPX = bitmap.getWidth() / 2;
		paint.setAntiAlias(true);
		// Clears the output to fully transparent, so only the rounded area ends up opaque.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPX, roundPX, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the bitmap
		// takes that shape. The grey colour matters only for its opaque alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public void loadBitmap1(final String url, final ImageView imageView, final Bitmap defaultBmp) throws Throwable {
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache_(url);
		if (bitmap != null) {
			Bitmap roundBitmap = getRoundedCornerBitmap(bitmap);
			Bitmap nbitmap = ImageTools.ImageCrop(roundBitmap, true);
			imageView.setImageBitmap(nbitmap);
		} else {
			// Looks for a saved copy named after the last path segment of the URL before falling
			// back to a download.
			String filename = getFileName(url);
			String filepath = Constant.Save_product_img + filename;
			File file = new File(filepath);
			if (file.exists()) {
				// Existence is checked at Constant.Save_product_img plus the name, while the
				// bitmap is read by that name from the app's private files through getBitmap.
				Bitmap bmp = getBitmap(imageView.getContext(), filename);
				Bitmap roundBitmap_ = getRoundedCornerBitmap(bmp);
				imageView.setImageBitmap(roundBitmap_);
			} else {
				Bitmap roundBitmap__ = getRoundedCornerBitmap(defaultBmp);
				imageView.setImageBitmap(roundBitmap__);
				queueJob(url, imageView, 0, 0);
			}
		}
	}

	/**
	 * 获取内存缓存
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromCache_(final String url) throws Throwable {
		// Returns null when the URL was never cached or its soft reference has been cleared;
		// callers treat both the same way, as a miss.
		Bitmap bitmap = null;
		if (cache != null) {
			SoftReference<Bitmap> Sbitmap = cache.get(url);
			if (Sbitmap != null) {
				bitmap = Sbitmap.get();
			}
		}
		return bitmap;
	}

	/**
	 * 获取文件名称不带格式
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileNameNoFormat(String filePath) {
		if (Utils.isEmpty(filePath)) {
			return "";
		}
		// The name starts one past the last separator, or at 0 when there is none; for example,
		// "img/a.png" gives "a".
		int point = filePath.lastIndexOf('.');
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1,
				point);
	}
	/**
	 * 获取文件名字
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath) {
		if (Utils.isEmpty(filePath)) {
			return "";
		}
		// With no separator, lastIndexOf gives -1, so the whole string is returned; "img/a.png"
		// gives "a.png".
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}
	/**
	 * 从应用私有文件读取图片
	 * 
	 * @param context
	 * @param fileName
	 *            文件名
	 * @return 图片，读取失败时为null
	 */
	public static Bitmap getBitmap(Context context, String fileName) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			// openFileInput reads from the app's private files directory, so fileName must be a
			// bare name without path separators.
			fis = context.openFileInput(fileName);
			// A stream that cannot be decoded yields null; a missing file or an OutOfMemoryError
			// is printed and also leaves null.
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				fis.close();
			} catch (Exception e) {

			}
		}
		return bitmap;
	}

	public void queueJob(final String url, final ImageView imageView,
			final int width, final int height) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				String tag = imageViews.get(imageView);
				if (tag != null && tag.equals(url)) {
					if (msg.obj != null) {
						 Bitmap bitmap = (Bitmap) msg.obj;
						new Thread() {
							public void run() {
							};
						}.start(); 
						Bitmap nbitmap = ImageTools.ImageCrop(bitmap, true);
						Bitmap bt =BitmapUtil.zoomImg(nbitmap, width, height);
						imageView.setImageBitmap(bt);
					}
				}
			}

		};
		pool.execute(new Runnable() {
			public void run() {
				Message message = Message.obtain();
				message.obj = downloadBitmap(url, 0, 0);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Runs on a pool thread. Every caller here passes 0 and 0, so the scaling branch is skipped. A
	 * failed download is still cached as a soft reference to null, so later loads see a miss and
	 * try again.
	 */
	private Bitmap downloadBitmap(String url, int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = HttpServicePhoto.getHttpBitmap(url);
			if (width > 0 && height > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			cache.put(url,
					new SoftReference<Bitmap>(bitmap));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
