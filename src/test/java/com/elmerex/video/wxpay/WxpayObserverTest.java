/*
 * Tests the Wxpay plugin end to end: pay starts WXPayEntryActivity with WeChat's answer, and that
 * answer reaches the engine as nativeAsyncRet only after setListen. The callback id is reset
 * before each test, so a listener from an earlier test doesn't carry over.
 */
package com.elmerex.video.wxpay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import com.elmerex.activity.wxapi.WXPayEntryActivity;
import com.elmerex.video.TestApp;
import com.elmerex.video.VenusActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class WxpayObserverTest {

	/**
	 * Pay takes five arguments; a call with only the first two is refused.
	 */
	private static final String PAY = "[\"partner\",\"prepay1\",\"nonce\",\"1700000000\",\"sign\"]";

	private VenusActivity activity;

	@Before
	public void start() throws Exception {
		activity = TestApp.start();
		TestApp.reset(WxpayObserver.class, "callbackId");
	}

	/** Pays, then lets Android start the pay entry activity with WeChat's answer, as the system would. */
	private void payAndAnswer() {
		TestApp.call("Wxpay", "pay", PAY);
		Intent answer = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// The entry activity reads the answer from the intent, and idling runs the work it posts
		// before Engine.received is checked.
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void payAnswerReachesTheListener() {
		TestApp.call("Wxpay", "setListen", "[]");
		// Answer code 0 reaches the listener as the message string "0".
		WXAPIFactory.setNextPayAnswer(0, "");
		payAndAnswer();
		assertEquals(Arrays.asList("nativeAsyncRet(cb,{\"status\":1,\"message\":\"0\"})"), Engine.received);
	}

	@Test
	public void answerBeforeSetListenIsDroppedAndMissingArgumentsAreRefused() {
		// No listener is set yet, so the engine receives nothing for this answer; the second pay,
		// with no answer set in this test, reports -2.
		payAndAnswer();
		assertEquals(0, Engine.received.size());
		TestApp.call("Wxpay", "setListen", "[]");
		payAndAnswer();
		assertEquals(Arrays.asList("nativeAsyncRet(cb,{\"status\":1,\"message\":\"-2\"})"), Engine.received);
		assertEquals("{\"status\":5,\"message\":\"JSON_EXCEPTION\"}", TestApp.call("Wxpay", "pay", "[\"partner\",\"prepay1\"]"));
	}
}
