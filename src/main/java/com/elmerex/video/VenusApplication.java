package com.elmerex.video;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class VenusApplication extends Application {

	private static VenusApplication instance = null;
	public static String appAbsPath = null;
	/** True from VenusActivity's creation until it is destroyed. */
	public static boolean bAppActivityIsRunning = false;

	/** Message 5: start VenusActivity, which then hands a saved push event to the engine. */
	public static Handler applicationHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 5) {
				startAppActivity(0);
			}
		}
	};

	public static VenusApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appAbsPath = getFilesDir().getAbsolutePath();
	}

	/** Starts VenusActivity, or brings it to the front when it runs. */
	public static void startAppActivity(int from) {
		Intent intent = new Intent(instance, VenusActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		instance.startActivity(intent);
	}

	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		return null;
	}
}
