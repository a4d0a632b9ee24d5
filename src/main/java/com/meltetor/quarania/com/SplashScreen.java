/*
 * Shows a splash image for three seconds and then opens MainActivity, unless the jump text is
 * tapped first, which cancels the delayed start and opens it at once. The image is a file saved on
 * an earlier launch and named by the URL stored as start_url in the "start_" preferences.
 * Meanwhile SplashRequest fetches the current URL, and a background thread downloads that image to
 * private storage and records the URL for the next launch.
 */
package com.meltetor.quarania.com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.net.SplashRequest;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.ComTools;
import com.meltetor.quarania.com.util.HttpServicePhoto;

import java.io.FileOutputStream;

public class SplashScreen extends BaseActivity {

	private ImageView mImgSplash;
	private TextView mTvJump;
	private SharedPreferences spf=null;
	Handler handler = new Handler();
	private Context mContext;
	/**
	 * Delay in milliseconds before postDelayed opens MainActivity.
	 */
	final int time = 3000;
	private String imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		spf = getSharedPreferences("start_", MODE_PRIVATE);
		mContext = this;

		initView();
		displayImg();
		loadStartImg();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}, time);
	}

	private void initView() {
		mImgSplash = (ImageView) findViewById(R.id.img_splash_screen);
		mTvJump = (TextView) findViewById(R.id.tv_splash_screem);
		mTvJump.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Removing every pending callback first keeps the delayed runnable from starting
			// MainActivity a second time.
			handler.removeCallbacksAndMessages(null);
			Intent intent = new Intent(mContext, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	};

	public void displayImg() {
		
		imgUrl = spf.getString("start_url", "null");
		if (imgUrl != null) {
			// Any failure to check or decode the saved file leaves the layout's default image in
			// place.
			try {
				boolean isFileExist = ComTools.isFileExist(imgUrl, mContext);
				if (isFileExist) {
					Bitmap bitmap = ComTools.getBitmap(imgUrl, mContext);
					mImgSplash.setImageBitmap(bitmap);
				} 
			} catch (Exception e) {
				// 图片读取失败时保留默认启动图
			}
		}
	}

	/**
	 * 获取启动广告图,保存到私有目录(ComTools从那里读取),下次启动时显示
	 */
	private void loadStartImg() {
		new SplashRequest() {
			@Override
			public void onPostExecute(final String url) {
				new Thread() {
					@Override
					public void run() {
						Bitmap bitmap = HttpServicePhoto.getHttpBitmap(url);
						if (bitmap == null) {
							return;
						}
						FileOutputStream out = null;
						try {
							// start_url is written only after the PNG has been compressed and the
							// stream closed, so a failed download keeps the previous URL and
							// image.
							out = openFileOutput(BitmapManager.getFileName(url), MODE_PRIVATE);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.close();
							spf.edit().putString("start_url", url).commit();
						} catch (Exception e) {
							// 下载失败时保留原来的启动图
						} finally {
							// Closes the stream again when an exception skipped the close in the
							// try block; a failure of that second close is ignored.
							if (out != null) {
								try {
									out.close();
								} catch (Exception e) {
								}
							}
						}
					}
				}.start();
			}
		};
	}
}
