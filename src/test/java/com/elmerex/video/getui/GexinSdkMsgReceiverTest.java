/*
 * Exercises the push receiver by broadcasting MESSAGE intents limited to the app's package,
 * draining the main looper, and then reading the posted notifications and the calls recorded for
 * the engine. A payload is a JSON object whose MsgId sets the notification id and the tap's
 * request code, and whose Title and Summary fill the title and text. A tap sends a CLICK
 * broadcast. With the activity running, the event goes to the engine at once; otherwise it is
 * written to a file that the next start reads and deletes.
 */
package com.elmerex.video.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elmerex.video.TestApp;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.VenusApplication;
import com.elmerex.video.luatojava.LuaManager;
import com.igexin.sdk.PushManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class GexinSdkMsgReceiverTest {

	/**
	 * Action carried by the notification's tap intent; the last test broadcasts it directly.
	 */
	private static final String CLICK = "com.cctv4g.cctvmobiletv.notificationGetui";
	private Context app;

	@Before
	public void start() throws Exception {
		// The receiver keeps its notification manager in a static field, cleared here so one from
		// an earlier test's application is not reused.
		TestApp.reset(GexinSdkMsgReceiver.class, "nm");
		app = RuntimeEnvironment.getApplication();
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification show(String payload, int id) {
		// Action 10001 carries the payload as bytes; once the broadcast is handled, the
		// notification is looked up under the id the caller expects.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.MESSAGE").setPackage(app.getPackageName())
				.putExtra("action", 10001).putExtra("payload", payload.getBytes()));
		idle();
		return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(id);
	}

	@Test
	public void clientIdIsKeptAndReachesTheGetClientIdCallback() throws Exception {
		TestApp.start();
		// The getClientID call under callback id cid stays registered. Turning push on sends the
		// manager's id to it, and a later 10005 broadcast with a new id sends that id too.
		PushManager.getInstance().stopService(null);
		LuaManager.getInstance().callJava("Guitui", "getClientID", "[]", "cid");
		TestApp.call("Guitui", "turnOnPush", "[]");
		idle();
		String id = PushManager.getInstance().getClientid(null);
		assertEquals(id, GexinSdkMsgReceiver.clientId);
		assertTrue(Engine.received.contains("nativeAsyncRet(cid,{\"status\":1,\"message\":\"" + id + "\"})"));
		app.sendBroadcast(new Intent("com.igexin.sdk.action.MESSAGE").setPackage(app.getPackageName())
				.putExtra("action", 10005).putExtra("clientid", "c5"));
		idle();
		assertEquals("c5", GexinSdkMsgReceiver.clientId);
		assertTrue(Engine.received.contains("nativeAsyncRet(cid,{\"status\":1,\"message\":\"c5\"})"));
	}

	@Test
	public void payloadShowsNotification() throws Exception {
		TestApp.start();
		String p = "{\"MsgId\":\"42\",\"Title\":\"T\",\"Summary\":\"S\"}";
		Notification n = show(p, 42);
		assertNotNull(n.contentView);
		assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("S", n.extras.getString(Notification.EXTRA_TEXT));
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent click = Shadows.shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(CLICK, click.getAction());
		assertEquals(p, click.getStringExtra("eventStr"));
		assertEquals(42, Shadows.shadowOf(n.contentIntent).getRequestCode());
	}

	@Test
	public void badPayloads() throws Exception {
		TestApp.start();
		// missing Summary keeps id and title
		Notification n = show("{\"MsgId\":\"7\",\"Title\":\"T\"}", 7);
		assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
		// missing MsgId, and a non-numeric one, both give id 818
		n = show("{\"Title\":\"T\"}", 818);
		// With MsgId absent the title comes out empty even though Title is given, while a
		// non-numeric MsgId still keeps its title.
		assertEquals("", n.extras.getString(Notification.EXTRA_TITLE));
		n = show("{\"MsgId\":\"x\",\"Title\":\"U\",\"Summary\":\"S\"}", 818);
		assertEquals("U", n.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void tapWhileRunningSendsEventAndBringsAppToFront() throws Exception {
		TestApp.start();
		show("{\"MsgId\":\"3\",\"Title\":\"T\",\"Summary\":\"1:0\"}", 3);
		// a second payload under the same id: the tap sends the one shown
		String p = "{\"MsgId\":\"3\",\"Title\":\"T\",\"Summary\":\"2:0\"}";
		show(p, 3).contentIntent.send();
		idle();
		// Only the tap's event reaches the engine, as 12,1; followed by the second payload, and
		// the activity is brought to the front.
		assertEquals("[nativesendeventstring(12,1;" + p + ")]", Engine.received.toString());
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VenusActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void tapWhileNotRunningSavesEventForTheNextStart() throws Exception {
		ActivityController<VenusActivity> c = Robolectric.buildActivity(VenusActivity.class).setup();
		// Running the activity through destroy leaves the app not running, so the tap must take
		// the saved-file route.
		c.pause().stop().destroy();
		Engine.received.clear();
		app.sendBroadcast(new Intent(CLICK).setPackage(app.getPackageName()).putExtra("eventStr", "{\"a\":1}"));
		idle();
		assertTrue(Engine.received.isEmpty());
		File saved = new File(VenusApplication.appAbsPath, "getuipush.txt");
		assertTrue(saved.exists());
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VenusActivity.class.getName(), started.getComponent().getClassName());
		// Starting the activity with the intent the tap produced sends the saved event prefixed
		// 12,0; and deletes the file.
		Robolectric.buildActivity(VenusActivity.class, started).setup();
		assertEquals("[nativesendeventstring(12,0;{\"a\":1})]", Engine.received.toString());
		assertFalse(saved.exists());
	}
}
