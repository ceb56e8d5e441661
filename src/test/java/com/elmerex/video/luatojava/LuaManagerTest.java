/*
 * Checks LuaManager.callJava as a dispatcher from a service name and an action to a plugin, with
 * every outcome returned as a status and message JSON string.
 */
package com.elmerex.video.luatojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.elmerex.video.TestApp;
import com.elmerex.video.VenusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class LuaManagerTest {

	private VenusActivity activity;

	@Before
	public void start() throws Exception {
		activity = TestApp.start();
	}

	@Test
	public void dispatchesToThePluginAndReturnsItsResult() {
		assertEquals("{\"status\":1,\"message\":\"" + activity.javaGetRenderWidth() + "\"}",
				TestApp.call("Util", "getRealScreenWidth", "[]"));
	}

	@Test
	public void errorsComeBackAsResults() {
		// Status 4 means an unknown action, 2 an unknown service with its name as the message, and
		// 5 arguments that are not JSON.
		assertEquals("{\"status\":4,\"message\":\"INVALID_ACTION\"}", TestApp.call("Util", "noSuchAction", "[]"));
		// Constants names Share, but no class backs it; Nope is not named at all
		assertEquals("{\"status\":2,\"message\":\"Share\"}", TestApp.call("Share", "share", "[]"));
		assertEquals("{\"status\":2,\"message\":\"Nope\"}", TestApp.call("Nope", "x", "[]"));
		assertEquals("{\"status\":5,\"message\":\"JSON_EXCEPTION\"}", TestApp.call("Util", "getStorageSize", "not json"));
	}

	@Test
	public void asyncResultReachesTheEngine() {
		TestApp.call("Util", "setDateOrTimeListen", "[]");
		// setDateOrTimeListen holds callback cb; a 0x101 message on Utils.uiHandler then has its
		// string answered to cb once the main looper drains.
		Utils.uiHandler.obtainMessage(0x101, "2026-12-16").sendToTarget();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Engine.received.contains("nativeAsyncRet(cb,{\"status\":1,\"message\":\"2026-12-16\"})"));
	}
}
