package com.elmerex.lib.luatojava.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of one Lua call, handed to the engine as {"status":n,"message":"..."} where n is the
 * status' ordinal.
 */
public class LuaResult {

	public enum Status {
		NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, INSTANTIATION_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
	}

	private final Status status;
	private final String message;

	public LuaResult(Status status) {
		this(status, status.name());
	}

	public LuaResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public String toCallbackString() {
		JSONObject json = new JSONObject();
		try {
			json.put("status", status.ordinal());
			json.put("message", message == null ? JSONObject.NULL : message);
		} catch (JSONException e) {
			// keys are fixed and non-null
		}
		return json.toString();
	}
}
