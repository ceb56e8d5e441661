/*
 * Calls each Guitui action before and after push is turned on. While push is off, getClientID
 * answers the text null, and setTags answers NO_RESULT at once and then settagFail through the cb
 * callback. Once push is on, the id is the push manager's, and setTags answers settagSuccess and
 * getVersion its version string, both asynchronously and in call order. setTags with an empty
 * argument array gives JSON_EXCEPTION.
 */
package com.elmerex.video.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.elmerex.video.TestApp;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class GuituiObserverTest {

	@Test
	public void actionsReachThePushServiceAndAnswer() throws Exception {
		TestApp.start();
		assertEquals(TestApp.ok(""), TestApp.call("Guitui", "turnOffPush", "[]"));
		assertEquals(TestApp.ok("null"), TestApp.call("Guitui", "getClientID", "[]"));
		assertEquals("{\"status\":0,\"message\":\"NO_RESULT\"}", TestApp.call("Guitui", "setTags", "[\"a,b\"]"));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nativeAsyncRet(cb," + TestApp.ok("settagFail") + ")", Engine.received.get(0));

		assertEquals(TestApp.ok(""), TestApp.call("Guitui", "turnOnPush", "[]"));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Cleared so the check below sees only the two answers that follow.
		Engine.received.clear();
		String id = PushManager.getInstance().getClientid(null);
		assertEquals(TestApp.ok(id), TestApp.call("Guitui", "getClientID", "[]"));
		TestApp.call("Guitui", "setTags", "[\"a,b\"]");
		TestApp.call("Guitui", "getVersion", "[]");
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[nativeAsyncRet(cb," + TestApp.ok("settagSuccess") + "), nativeAsyncRet(cb," + TestApp.ok("standin-1.0.0") + ")]",
				Engine.received.toString());
		assertEquals("{\"status\":5,\"message\":\"JSON_EXCEPTION\"}", TestApp.call("Guitui", "setTags", "[]"));
	}
}
