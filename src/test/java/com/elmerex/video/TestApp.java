package com.elmerex.video;

import com.elmerex.video.luatojava.LuaManager;
import com.elmerex.video.sysplayer.SysPlayer;
import com.elmerex.video.sysplayer.SysPlayerObserver;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

import standin.Engine;

/** Starts the app afresh for a test: Robolectric keeps the app's statics from test to test. */
public final class TestApp {

	public static VenusActivity start() throws Exception {
		reset(LuaManager.class, "instance");
		reset(SysPlayerObserver.class, "instance");
		reset(SysPlayer.class, "m_pMediaPlayer");
		Engine.received.clear();
		return Robolectric.buildActivity(VenusActivity.class).setup().get();
	}

	public static void reset(Class<?> owner, String field) throws Exception {
		Field f = owner.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The engine's string for an OK result. */
	public static String ok(String message) {
		return "{\"status\":1,\"message\":\"" + message + "\"}";
	}

	public static String call(String service, String action, String args) {
		return LuaManager.getInstance().callJava(service, action, args, "cb");
	}
}
