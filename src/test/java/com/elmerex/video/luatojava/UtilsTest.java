package com.elmerex.video.luatojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebView;

import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.PermissionManager;
import com.elmerex.video.TestApp;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.VenusApplication;
import com.elmerex.video.appupdate.AppUpdateObserver;
import com.elmerex.video.webbrowser.WebBrowserActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import standin.Engine;
import standin.IpLocationServer;

/**
 * Calls the Util plugin through TestApp.call on a fresh activity per test. Each test checks the
 * synchronous answer, the intents started or broadcast, system state such as window flags, volume
 * and notifications, and the calls recorded for the engine. Asynchronous answers go through the
 * main looper, so tests drain it before reading Engine.received. The app-update test also waits in
 * real time, since its download runs off the main thread. CityGeocoder replaces Geocoder for the
 * whole class, so any position resolves to one fixed address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UtilsTest.CityGeocoder.class)
public class UtilsTest {

	/** The address service: every position lies in one city. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * The coordinates and max are ignored; the single address's locality and admin area are
		 * what the location test expects in its event, city first.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality("杭州市");
			a.setAdminArea("浙江省");
			return Collections.singletonList(a);
		}
	}

	private VenusActivity activity;

	@Before
	public void start() throws Exception {
		activity = TestApp.start();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void pickersHandTheChosenDateAndTimeToTheListenCallback() {
		TestApp.call("Util", "setDateOrTimeListen", "[]");
		TestApp.call("Util", "getDate", "[]");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 11 is answered as month 12. The date answer
		// comes first and the time answer second, both to cb.
		date.updateDate(2026, 11, 16);
		date.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		TestApp.call("Util", "getTime", "[]");
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(21, 30);
		time.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("[nativeAsyncRet(cb," + TestApp.ok("2026-12-16") + "), nativeAsyncRet(cb," + TestApp.ok("21:30") + ")]",
				Engine.received.toString());
	}

	@Test
	public void storageSizeInMegabytes() {
		File dir = new File(VenusApplication.appAbsPath);
		ShadowStatFs.registerStats(dir, 2560, 1024, 768); // blocks of 4 KB
		// With 4 KB blocks, type 0 reports the 768 available blocks: 768 × 4 = 3072 KB = 3 MB.
		// Type 1 reports the 2560 total blocks: 10240 KB = 10 MB. A path with no registered stats
		// gives 0.
		assertEquals(TestApp.ok("3"), TestApp.call("Util", "getStorageSize", "[\"" + dir + "\",0]"));
		assertEquals(TestApp.ok("10"), TestApp.call("Util", "getStorageSize", "[\"" + dir + "\",1]"));
		assertEquals(TestApp.ok("0"), TestApp.call("Util", "getStorageSize", "[\"" + dir + "/missing\",1]"));
	}

	@Test
	public void appRecommendOpensTheUrl() {
		TestApp.call("Util", "appRecommend", "[\"http://example.org/app\"]");
		Intent i = nextStarted();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.parse("http://example.org/app"), i.getData());
	}

	@Test
	public void existsTellsWhetherWeChatIsInstalled() {
		// The answer is the text false or true, depending on whether a package with the probed
		// name is installed.
		assertEquals(TestApp.ok("false"), TestApp.call("Util", "exists", "[]"));
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		assertEquals(TestApp.ok("true"), TestApp.call("Util", "exists", "[]"));
	}

	@Test
	public void statusBarSetsFullScreenAndRenderSize() {
		int full = activity.getResources().getDisplayMetrics().heightPixels;
		TestApp.call("Util", "clearStatusBar", "[]");
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse(activity.mRealityHaveStatusBar);
		// Without the bar, the render view gets the full display height, and getRealScreenHeight
		// reports the same value.
		assertEquals(full, activity.venusView.getLayoutParams().height);
		assertEquals(TestApp.ok("" + full), TestApp.call("Util", "getRealScreenHeight", "[]"));
		TestApp.call("Util", "addStatusBar", "[]");
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		int withBar = activity.javaGetRenderHeight();
		// With the bar, the render height drops below the display height, and both the view and
		// getRealScreenHeight follow it; the width stays the display width.
		assertTrue(withBar < full);
		assertEquals(withBar, activity.venusView.getLayoutParams().height);
		assertEquals(TestApp.ok("" + withBar), TestApp.call("Util", "getRealScreenHeight", "[]"));
		assertEquals(TestApp.ok("" + activity.getResources().getDisplayMetrics().widthPixels),
				TestApp.call("Util", "getRealScreenWidth", "[]"));
	}

	@Test
	public void appUpdateDownloadsAndInstallsAndAFailedDownloadStartsNone() throws Exception {
		// The observer is a static singleton, cleared so this test's download starts from a new
		// one.
		TestApp.reset(AppUpdateObserver.class, "instance");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		byte[] apk = "PK new version".getBytes("UTF-8");
		server.createContext("/app.apk", x -> {
			x.sendResponseHeaders(200, apk.length);
			x.getResponseBody().write(apk);
			x.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		File file = new File(VenusApplication.getInstance().getExternalFilesDir(null), "update.apk");
		try {
			TestApp.call("Util", "appUpdate", "[\"" + base + "/app.apk\"]");
			Intent install = null;
			// The download runs off the main thread, so this polls up to 200 rounds of 25 ms,
			// about 5 s, draining the main looper each round until the install intent appears.
			for (int t = 0; t < 200 && install == null; t++) {
				Thread.sleep(25);
				idle();
				install = nextStarted();
			}
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(Uri.fromFile(file), install.getData());
			assertEquals("PK new version", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			TestApp.call("Util", "appUpdate", "[\"" + base + "/missing.apk\"]"); // 404
			// For the 404, the file left by the first download must end up deleted; this waits up
			// to about 5 s for that.
			for (int t = 0; t < 200 && file.exists(); t++) {
				Thread.sleep(25);
			}
			// The extra 100 ms and the drain let anything posted after the deletion run before the
			// test checks that no install intent was started.
			Thread.sleep(100);
			idle();
			assertFalse(file.exists());
			assertNull(nextStarted());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void ipAddressCityFromTheServerAndEmptyWithoutIt() throws Exception {
		IpLocationServer server = new IpLocationServer();
		// The action reads its server URL from this system property, which is cleared in the
		// finally so later tests do not see it.
		System.setProperty("ip.location.url", server.url());
		try {
			assertEquals(TestApp.ok("北京市"), TestApp.call("Util", "getIpAddressCity", "[]"));
		} finally {
			server.stop();
		}
		try {
			// With the server stopped the lookup fails, and the answer is an empty string.
			assertEquals(TestApp.ok(""), TestApp.call("Util", "getIpAddressCity", "[]"));
		} finally {
			System.clearProperty("ip.location.url");
		}
	}

	@Test
	public void locationSendsCityAndProvinceAndStopsTheClient() {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider is enabled. The first call finds no last known location and
		// sends null for both parts; the second sends city;province from CityGeocoder.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.27);
		here.setLongitude(120.15);
		TestApp.call("Util", "getLocFromBaiduLocSDK", "[]"); // no position known yet
		idle();
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		TestApp.call("Util", "getLocFromBaiduLocSDK", "[]"); // the stopped client locates again
		idle();
		assertEquals("[nativesendeventstring(11,null;null), nativesendeventstring(11,杭州市;浙江省)]",
				Engine.received.toString());
	}

	@Test
	public void notificationsAreCleared() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int id = 1; id <= 3; id++) {
			nm.notify(id, new Notification());
		}
		// The id is passed as a string; only notification 2 is cancelled, and the other two stay
		// until clearAllNotification.
		TestApp.call("Util", "clearNotificationById", "[\"2\"]");
		assertEquals(2, shadowOf(nm).size());
		assertNull(shadowOf(nm).getNotification(2));
		TestApp.call("Util", "clearAllNotification", "[]");
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void userAgentNightModeAndBiaoqing() {
		// The expected answer goes through LuaResult.toCallbackString, the same OK format as the
		// action's answer, with a new WebView's user agent as the message.
		assertEquals(new LuaResult(LuaResult.Status.OK, new WebView(activity).getSettings().getUserAgentString())
				.toCallbackString(),
				TestApp.call("Util", "getRealUserAgent", "[]"));
		TestApp.call("Util", "setNightModeToEngine", "[1]");
		// Mode 1 is stored under the henesNightMode key of the henewsMode preferences.
		assertEquals(1, activity.getSharedPreferences("henewsMode", 0).getInt("henesNightMode", 0));
		TestApp.call("Util", "setAllowBiaoqing", "[\"1\"]");
		// A string 1 sets both bAllowBiaoqing and resetText; a string 0 clears both.
		assertTrue(VenusActivity.bAllowBiaoqing && VenusActivity.resetText);
		TestApp.call("Util", "setAllowBiaoqing", "[\"0\"]");
		assertFalse(VenusActivity.bAllowBiaoqing || VenusActivity.resetText);
	}

	@Test
	public void systemTimerSendsItsMessageAndANewTimerReplacesThePendingOne() {
		TestApp.call("Util", "startSystemTimer", "[\"7\",\"3\"]");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestApp.call("Util", "startSystemTimer", "[\"9\",\"3\"]");
		// The first timer (7) is set at 0 s and the second (9) at 2 s, each with 3. Nothing
		// arrives by 4 s, although the first timer, if kept, would have fired by then. One event
		// carrying 9 arrives by 5 s, 3 s after the second timer was set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("[]", Engine.received.toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("[nativesendevent(280,8,9)]", Engine.received.toString());
	}

	@Test
	public void webviewFromJsOpensTheBrowserWithTheUrl() {
		TestApp.call("Util", "wrpWebviewFromJs", "[\"http://example.org/page\"]");
		Intent i = nextStarted();
		assertEquals(WebBrowserActivity.class.getName(), i.getComponent().getClassName());
		// The URL travels as the url extra of an explicit WebBrowserActivity intent.
		assertEquals("http://example.org/page", i.getStringExtra("url"));
	}

	@Test
	public void storagePermissionIsAskedForAndTheAnswerGoesToTheEngine() {
		TestApp.call("Util", "requsetAndroidPermission", "[6,\"pic1\"]");
		assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(PermissionManager.STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// Nothing reaches the engine until the permission answer arrives.
		assertEquals("[]", Engine.received.toString());
		activity.onRequestPermissionsResult(6, new String[] { PermissionManager.STORAGE }, new int[] { -1 });
		shadowOf(VenusApplication.getInstance()).grantPermissions(PermissionManager.STORAGE);
		// After the denial is answered for pic1, the now-granted permission makes the second
		// request answer at once for pic2, with a different code.
		TestApp.call("Util", "requsetAndroidPermission", "[6,\"pic2\"]");
		assertEquals("[nativeSendPermissionResult(1536,pic1), nativeSendPermissionResult(1537,pic2)]",
				Engine.received.toString());
	}

	@Test
	public void mediaScannerBroadcastForTheFile() {
		TestApp.call("Util", "refreshMedaiStoreImage", "[\"/sdcard/pic.jpg\"]");
		Intent i = shadowOf(VenusApplication.getInstance()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, i.getAction());
		// The scanned file is given as a file Uri built from the path.
		assertEquals(Uri.fromFile(new File("/sdcard/pic.jpg")), i.getData());
	}

	@Test
	public void systemVolume() {
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(TestApp.ok("" + am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)),
				TestApp.call("Util", "getSystemMaxVolume", "[]"));
		// The volume arrives as a string and is applied to the music stream, the same stream that
		// the max and current answers read.
		TestApp.call("Util", "setSystemCurrentVolume", "[\"5\"]");
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(TestApp.ok("5"), TestApp.call("Util", "getSystemCurrentVolume", "[]"));
	}

	@Test
	public void missingOrBadArgumentsGiveJsonException() {
		String json = "{\"status\":5,\"message\":\"JSON_EXCEPTION\"}";
		// Each case lacks an argument or has one of the wrong type; all answer JSON_EXCEPTION
		// synchronously, and none reaches the engine.
		assertEquals(json, TestApp.call("Util", "getStorageSize", "[\"/\"]"));
		assertEquals(json, TestApp.call("Util", "getStorageSize", "[\"/\",\"big\"]"));
		assertEquals(json, TestApp.call("Util", "requsetAndroidPermission", "[6]"));
		assertEquals(json, TestApp.call("Util", "appUpdate", "[]"));
		assertEquals("[]", Engine.received.toString());
	}
}
