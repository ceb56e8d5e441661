/*
 * Drives the RongIMClient plugin through LuaManager, giving each action its own callback id so
 * assertAnswer can find that action's nativeAsyncRet among the calls recorded for the engine. A
 * listener set with setGetMessageListen under id msg receives chat-room messages. lastMessage
 * pulls the newest one out of the recorded calls and parses the message JSON nested inside the
 * callback's JSON. The tests cover the success path from connect to quit, the matching failure
 * callbacks, and the answers for bad input.
 */
package com.elmerex.video.rongcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.elmerex.video.TestApp;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.luatojava.LuaManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.message.TextMessage;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class RongcloudObserverTest {

	@Before
	public void start() throws Exception {
		TestApp.start();
	}

	/** Calls RongIMClient.action with its own callback id, runs the callbacks and returns the sync result. */
	private static String call(String action, String args, String id) {
		String result = LuaManager.getInstance().callJava("RongIMClient", action, args, id);
		// Drained before returning so answers posted to the main looper are already recorded.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private static void assertAnswer(String id, String message) {
		assertTrue(Engine.received.toString(), Engine.received.contains("nativeAsyncRet(" + id
				+ ",{\"status\":1,\"message\":\"" + message + "\"})"));
	}

	@Test
	public void connectJoinSendReceiveAndQuit() throws Exception {
		call("setGetMessageListen", "[]", "msg");
		call("connect", "[\"alice:secret\"]", "conn");
		call("joinChatRoom", "[\"room1\",\"10\"]", "join");
		// sendMessage takes room, text, user id, nick name and portrait URL; the quoted text
		// survives the round trip and comes back unescaped.
		call("sendMessage", "[\"room1\",\"hi \\\"all\\\"\",\"alice\",\"Alice\",\"http://x/a.png\"]", "send");
		JSONObject msg = lastMessage();
		assertEquals("hi \"all\"", msg.getString("mText"));
		assertEquals("alice", msg.getString("userId"));
		assertEquals("Alice", msg.getString("nickName"));
		assertEquals("http://x/a.png", msg.getString("portraitUrl"));
		assertTrue(Long.parseLong(msg.getString("sentTime")) > 0);
		// a member whose message carries no user info
		RongIMClient.getInstance().sendMessage(ConversationType.CHATROOM, "room1", TextMessage.obtain("bye"), null, null,
				new RongIMClient.SendMessageCallback() {
					// The direct send's own results are ignored; only the copy the listener
					// receives is checked.
					public void onSuccess(Integer messageId) {}
					public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {}
				}, null);
		msg = lastMessage();
		assertEquals("bye", msg.getString("mText"));
		// With no user info attached, the user id and portrait URL come back as empty strings
		// rather than missing.
		assertEquals("", msg.getString("userId"));
		assertEquals("", msg.getString("portraitUrl"));
		call("quitChatRoom", "[\"room1\"]", "quit");
		assertAnswer("conn", "onSuccess");
		assertAnswer("join", "onSuccess");
		assertAnswer("send", "onSuccess");
		assertAnswer("quit", "onSuccess");
	}

	/** The last message that the receive callback handed to the engine. */
	private static JSONObject lastMessage() throws Exception {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		String received = null;
		for (String s : Engine.received) {
			// 19 is the length of nativeAsyncRet(msg, and the dropped last character is the
			// closing parenthesis, leaving the callback's JSON; a later match replaces an earlier
			// one.
			if (s.startsWith("nativeAsyncRet(msg,")) received = s.substring(19, s.length() - 1);
		}
		assertNotNull(Engine.received.toString(), received);
		// The outer object's message field is itself a JSON string, hence the second parse.
		return new JSONObject(new JSONObject(received).getString("message"));
	}

	@Test
	public void failuresReachTheirCallbacks() {
		// An empty token answers onTokenIncorrect and an empty room id fails the join. Sending to
		// or quitting lobby, a room never joined here, answers onError.
		call("connect", "[\"\"]", "conn");
		call("joinChatRoom", "[\"\",\"10\"]", "join");
		call("sendMessage", "[\"lobby\",\"hi\",\"bob\",\"Bob\",\"http://x/b.png\"]", "send");
		call("quitChatRoom", "[\"lobby\"]", "quit");
		assertAnswer("conn", "onTokenIncorrect");
		assertAnswer("join", "onError");
		assertAnswer("send", "onError");
		assertAnswer("quit", "onError");
		// outside the app's main process connect does nothing
		RunningAppProcessInfo other = new RunningAppProcessInfo("com.elmerex.activity:push", Process.myPid(), null);
		Shadows.shadowOf((ActivityManager) VenusActivity.appContext.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(other));
		call("connect", "[\"bob:secret\"]", "other");
		assertFalse(Engine.received.toString().contains("nativeAsyncRet(other,"));
		// Two arguments are too few for sendMessage, which answers JSON_EXCEPTION at once.
		assertEquals("{\"status\":5,\"message\":\"JSON_EXCEPTION\"}", call("sendMessage", "[\"lobby\",\"hi\"]", "send"));
	}
}
