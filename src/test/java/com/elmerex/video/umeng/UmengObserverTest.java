/*
 * Calls the Umeng plugin through TestApp.call with JSON argument arrays, then checks what
 * MobclickAgent recorded: page durations, event counts and the last property map of each event.
 * Property strings alternate keys and values, separated by semicolons.
 */
package com.elmerex.video.umeng;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.elmerex.video.TestApp;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UmengObserverTest {

	@Before
	public void start() throws Exception {
		TestApp.start();
	}

	@Test
	public void pagesAndEventsReachTheAgent() {
		assertEquals(TestApp.ok(""), TestApp.call("Umeng", "onPageStart", "[\"home\"]"));
		// Three seconds of looper time between page start and page end are measured as a 3000 ms
		// page duration.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(TestApp.ok(""), TestApp.call("Umeng", "onPageEnd", "[\"home\"]"));
		assertEquals(3000, MobclickAgent.pageDuration("home"));

		// Counts are compared with the value read first, so events from other calls don't affect
		// the check.
		int played = MobclickAgent.eventCount("play");
		assertEquals(TestApp.ok(""), TestApp.call("Umeng", "onEvent", "[\"play\"]"));
		assertEquals(played + 1, MobclickAgent.eventCount("play"));

		assertEquals("{\"status\":1,\"message\":\"\"}", TestApp.call("Umeng", "onEventProperty", "[\"buy\",\"item;film;price;3\"]"));
		Map<String, String> expected = new HashMap<>();
		expected.put("item", "film");
		expected.put("price", "3");
		assertEquals(expected, MobclickAgent.lastProperties("buy"));
	}

	@Test
	public void oddPropertyListDropsTheLastKeyAndMissingArgumentsAreRefused() {
		// "to;friend;via" has three items, so only to=friend is kept and the unpaired via is
		// dropped.
		TestApp.call("Umeng", "onEventProperty", "[\"share\",\"to;friend;via\"]");
		Map<String, String> expected = new HashMap<>();
		expected.put("to", "friend");
		assertEquals(expected, MobclickAgent.lastProperties("share"));

		// Calls missing a required argument answer status 5 with JSON_EXCEPTION and count no
		// event, so the share count stays as read here.
		int shared = MobclickAgent.eventCount("share");
		assertEquals("{\"status\":5,\"message\":\"JSON_EXCEPTION\"}", TestApp.call("Umeng", "onEventProperty", "[\"share\"]"));
		assertEquals("{\"status\":5,\"message\":\"JSON_EXCEPTION\"}", TestApp.call("Umeng", "onEvent", "[]"));
		assertEquals(shared, MobclickAgent.eventCount("share"));
	}
}
