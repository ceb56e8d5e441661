/*
 * Hosts the native engine. It loads the library and publishes itself through static fields. It
 * then builds a RootLayout holding a plain view, sized to the render area at the origin, and a 1x1
 * video view that the engine later moves and resizes. JavaCreateElement and sendMoveWindowMessage
 * post their work to the main-thread handler, so the video view is only touched on the UI thread.
 * onResume and onPause keep sys_window_state current for the saved push event, and permission
 * answers are packed with Util.buildInt8 before they go back to native code.
 */
package com.elmerex.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.elmerex.video.luatojava.Utils;
import com.elmerex.video.webbrowser.WebBrowserActivity;

import java.io.File;
import java.io.FileInputStream;

/**
 * The engine's activity: its view and the video view share a RootLayout, and the native methods
 * below are the engine's.
 */
public class VenusActivity extends Activity {

	static {
		// The native methods below resolve against this library, so it loads when the class
		// initializes, before any of them can be called.
		System.loadLibrary("venus");
	}

	/**
	 * These statics are set in onCreate and not cleared in onDestroy, so they keep pointing at the
	 * last created activity.
	 */
	private static VenusActivity instance = null;
	public static Activity appActivity = null;
	public static Context appContext = null;
	public static MediaView videoview = null;
	/** 1 while the activity is in front. */
	public static int sys_window_state = 0;
	public static boolean bAllowBiaoqing = false;
	public static boolean resetText = false;

	public RootLayout rootLayout;
	public View venusView;
	public SharedPreferences mSharePrefs;
	public Handler venusEventHandler = new Handler(Looper.getMainLooper());
	public Surface mSurface;
	/** 1: the video plays full screen. */
	public int mDispalyMode = 0;
	/** Whether the app shows the status bar outside full-screen video, and whether it shows now. */
	public boolean mHaveStatusBar = true;
	public boolean mRealityHaveStatusBar = true;

	public static VenusActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are set before the views are built, so static helpers such as PermissionManager
		// and AppUpdateObserver can reach this activity through appActivity while the layout is
		// made.
		instance = this;
		appActivity = this;
		appContext = getApplicationContext();
		VenusApplication.bAppActivityIsRunning = true;
		mSharePrefs = getSharedPreferences("venus", Context.MODE_PRIVATE);
		new WebBrowserActivity(this);

		rootLayout = new RootLayout(this);
		venusView = new View(this);
		// The height comes from javaGetRenderHeight, which reads mRealityHaveStatusBar, so the
		// status bar is left out from the start; for example, a 1920 px screen with a 72 px bar
		// gives 1848.
		rootLayout.addView(venusView, new AbsoluteLayout.LayoutParams(javaGetRenderWidth(), javaGetRenderHeight(), 0, 0));
		videoview = new MediaView(this, this);
		// The video view starts as a 1x1 box at the origin, and the engine's later move messages
		// set its real place and size.
		rootLayout.addView(videoview, new AbsoluteLayout.LayoutParams(1, 1, 0, 0));
		setContentView(rootLayout);
		// This runs before onResume, while sys_window_state is still 0, so on this path the event
		// always reports 0 as its first field.
		sendSavedPushEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read when a saved push event is sent, to tell the engine whether the screen was in
		// front.
		sys_window_state = 1;
	}

	@Override
	protected void onPause() {
		super.onPause();
		sys_window_state = 0;
	}

	@Override
	protected void onDestroy() {
		VenusApplication.bAppActivityIsRunning = false;
		super.onDestroy();
	}

	/** A push event tapped while the app was not running was saved to getuipush.txt. */
	private void sendSavedPushEvent() {
		File file = new File(VenusApplication.appAbsPath, "getuipush.txt");
		if (!file.exists()) {
			return;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			// The whole file is read in one call, and Math.max turns a -1 from read into an empty
			// payload.
			byte[] data = new byte[(int) file.length()];
			int n = in.read(data);
			in.close();
			// Event 12 carries "state;payload", for example "0;" followed by the saved file's text
			// when sent from onCreate.
			nativesendeventstring(12, (sys_window_state == 1 ? 1 : 0) + ";" + new String(data, 0, Math.max(n, 0)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The file is deleted even when reading or sending failed, so a saved event is handed over
		// at most once.
		file.delete();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults counts as refused; the system gives one when the request is
		// cancelled.
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		// The request code and the flag are narrowed to short and packed; for example, code 3
		// granted gives (3 << 8) | 1 = 769.
		PermissionManager.nativeSendPermissionResult(Util.buildInt8((short) requestCode, (short) (granted ? 1 : 0)),
				Utils.pendingPermissionArg);
	}

	public int javaGetRenderWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/** The screen's height, less the status bar while it shows. */
	public int javaGetRenderHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int bar = 0;
		// The platform's status_bar_height dimension is looked up by name; when it is missing the
		// id is 0 and nothing is subtracted.
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (mRealityHaveStatusBar && id > 0) {
			bar = getResources().getDimensionPixelSize(id);
		}
		return dm.heightPixels - bar;
	}

	public void setBarVisibility(boolean visible) {
		if (visible) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Recorded here so the next javaGetRenderHeight call subtracts the bar only while the
		// window shows it.
		mRealityHaveStatusBar = visible;
	}

	public void javaWebviewFromJSLoadUrl(String url) {
		Intent intent = new Intent(this, WebBrowserActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/** The engine's media commands reach the video view on the UI thread. */
	public int JavaCreateElement(final int cmd, final String name, final int width, final int height, final int x,
			final int y) {
		// Posting queues the work on the main looper, so this returns 0 before mediaControl runs,
		// whatever thread called it.
		venusEventHandler.post(new Runnable() {
			@Override
			public void run() {
				videoview.mediaControl(cmd, name, width, height, x, y);
			}
		});
		return 0;
	}

	public void sendMoveWindowMessage(final int x, final int y, final int width, final int height) {
		venusEventHandler.post(new Runnable() {
			@Override
			public void run() {
				videoview.sendMoveWindowMessage(x, y, width, height);
			}
		});
	}

	public void javaSetMediaplayerType(int type) {
		// This is set directly rather than posted, so it takes effect at once on the calling
		// thread.
		videoview.MEDIA_PLAYER_TYPE = type;
	}

	public SurfaceView getSurfaceView() {
		return videoview;
	}

	public native void nativesendevent(int type, int arg1, int arg2);

	public native void nativesendeventstring(int type, String arg);

	public native void nativeupdatesurface();

	public native int tmpcGetPlayerState(int handle);

	public native boolean tmpcBeginShow();

	public native int tmpcGetRawPicture(int[] picture, int length);

	public native void tmpcEndShow();
}
