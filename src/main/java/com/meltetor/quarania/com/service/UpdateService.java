/*
 * Started with an "appUrl" extra, the service shows a download toast and fetches the file on a
 * worker thread into update.apk. It then posts back to the main thread to open the package
 * installer or show a failure toast, and stops with its own startId. stopSelf(startId) has no
 * effect if a newer start has arrived, so the service stays alive until the latest request
 * finishes.
 */
package com.meltetor.quarania.com.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.meltetor.quarania.com.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（Intent的"appUrl"），下载完打开安装界面后停止服务
 */
public class UpdateService extends Service {

	/**
	 * Bound to the main looper, so the toast and startActivity run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String appUrl = intent.getStringExtra("appUrl");
		Toast.makeText(this, R.string.download, Toast.LENGTH_SHORT).show();
		new Thread() {
			@Override
			public void run() {
				final File apk = downloadFile(appUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (apk != null) {
							installApk(apk);
						} else {
							Toast.makeText(UpdateService.this, R.string.download_fail, Toast.LENGTH_SHORT).show();
						}
						stopSelf(startId);
					}
				});
			}
		}.start();
		// If the process is killed, the download is not retried.
		return START_NOT_STICKY;
	}

	/**
	 * 下载到应用的外部文件目录（不可用时用缓存目录），失败返回null
	 */
	private File downloadFile(String appUrl) {
		// getExternalFilesDir returns null when external storage is unavailable, hence the
		// fallback to the cache directory.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getCacheDir();
		}
		// Fixed name, so each download overwrites the previous package.
		File apk = new File(dir, "update.apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(appUrl).openConnection();
			// 6 s to connect, and 30 s for any single read to stall; neither limits the whole
			// download.
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(30000);
			// Any status other than 200, including redirects, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				FileOutputStream out = new FileOutputStream(apk);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					// The nested finally blocks close the output before the input, even if writing
					// throws.
					out.close();
				}
			} finally {
				in.close();
			}
			// Returned only after the whole stream was copied; if an exception occurs, the caller
			// gets null even though a partial file may remain.
			return apk;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Starting an activity from a Service context requires NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
