package com.elmerex.lib.luatojava.base;

import org.json.JSONArray;

/**
 * A Lua-visible service. LuaManager creates one instance per service and runs each action through
 * execute.
 */
public abstract class LuaContent {

	/**
	 * Runs one action. A null result means the outcome reaches Lua later through
	 * LuaManager.nativeAsyncRet with the given callback id.
	 */
	public abstract LuaResult execute(String action, JSONArray args, String callbackId);

	public boolean isSynchronous(String action) {
		return false;
	}
}
