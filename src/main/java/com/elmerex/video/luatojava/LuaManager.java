package com.elmerex.video.luatojava;

import com.elmerex.lib.luatojava.base.LuaConfig;
import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The engine's way into Java: each Lua call names a service from Constants.luaConfigs, an action,
 * its arguments as a JSON array and a callback id. Asynchronous results go back through
 * nativeAsyncRet.
 */
public class LuaManager {

	private static LuaManager instance = null;

	private final Map<String, LuaContent> contents = new HashMap<String, LuaContent>();

	public static synchronized LuaManager getInstance() {
		if (instance == null) {
			instance = new LuaManager();
		}
		return instance;
	}

	/**
	 * Called by the engine. The service's class is created once, on its first call; a class that
	 * is absent or cannot be created, a bad argument list or a failing action gives an error
	 * result.
	 */
	public synchronized String callJava(String service, String action, String args, String callbackId) {
		Util.Trace("[LuaManager] " + service + "." + action + " " + args + " " + callbackId);
		LuaResult result;
		try {
			LuaContent content = getContent(service);
			if (content == null) {
				result = new LuaResult(LuaResult.Status.CLASS_NOT_FOUND_EXCEPTION, service);
			} else {
				result = content.execute(action, new JSONArray(args == null || args.length() == 0 ? "[]" : args), callbackId);
				if (result == null) {
					result = new LuaResult(LuaResult.Status.NO_RESULT);
				}
			}
		} catch (JSONException e) {
			result = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		} catch (Exception e) {
			result = new LuaResult(LuaResult.Status.ERROR, String.valueOf(e));
		}
		return result.toCallbackString();
	}

	private LuaContent getContent(String service) {
		LuaContent content = contents.get(service);
		if (content != null) {
			return content;
		}
		for (LuaConfig config : Constants.luaConfigs) {
			if (config.name.equals(service)) {
				try {
					content = (LuaContent) Class.forName(config.className).newInstance();
				} catch (Exception e) {
					Util.Trace("[LuaManager] cannot create " + config.className + ": " + e);
					return null;
				}
				contents.put(service, content);
				return content;
			}
		}
		return null;
	}

	/** Hands an asynchronous result to the engine's callback. */
	public native void nativeAsyncRet(String callbackId, String result);
}
