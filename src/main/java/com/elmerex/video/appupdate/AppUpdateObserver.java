/*
 * Runs an app update on a new background thread for each startUpdate call. The package is streamed
 * to update.apk in the app's external files directory. Then an install view intent is posted back
 * to the main thread and started from VenusActivity.appActivity. Any exception during the download
 * deletes the partial file and ends the thread before the install step.
 */
package com.elmerex.video.appupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.VenusApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app off the main thread and hands it to the system installer.
 * A failed download starts nothing.
 */
public class AppUpdateObserver {

	private static AppUpdateObserver instance = null;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Created lazily under the class lock, so concurrent first calls get the same instance.
	 */
	public static synchronized AppUpdateObserver getInstance() {
		if (instance == null) {
			instance = new AppUpdateObserver();
		}
		return instance;
	}

	public void startUpdate(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The installer runs as another app, so the package goes where it can read it.
				final File apk = new File(VenusApplication.getInstance().getExternalFilesDir(null), "update.apk");
				try {
					download(url, apk);
				} catch (Exception e) {
					Util.Trace("[AppUpdate] download failed: " + e);
					apk.delete();
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						install(apk);
					}
				});
			}
		}).start();
	}

	private void download(String url, File apk) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		// Only 200 counts as success; any other code, including a redirect, throws and skips the
		// install.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(apk);
		byte[] buf = new byte[8192];
		// The loop ends when read returns -1 at the end of the stream, and it also stops on 0.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
		conn.disconnect();
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		VenusActivity.appActivity.startActivity(intent);
	}
}
