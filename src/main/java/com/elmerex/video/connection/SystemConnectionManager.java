package com.elmerex.video.connection;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;

/**
 * Carries the video view's connection requests to the system on the main thread. Message 0
 * opens the bundle's "route", a URL, with a view intent.
 */
public class SystemConnectionManager {

	private static SystemConnectionManager instance = null;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String route = msg.getData().getString("route");
				Util.Trace("[SystemConnectionManager] route " + route);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(route));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				VenusActivity.appActivity.startActivity(intent);
			}
		}
	};

	public static synchronized SystemConnectionManager getInstance() {
		if (instance == null) {
			instance = new SystemConnectionManager();
		}
		return instance;
	}

	public void sendMessage(int what, Bundle data) {
		Message msg = handler.obtainMessage(what);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
