/*
 * Bridges Lua calls to the push SDK: execute dispatches on an action name, and results that arrive
 * later go back through callbackHandler to the Lua callback id stored for that kind of result.
 * getClientID answers at once and also keeps its callback id, so later client id broadcasts from
 * GexinSdkMsgReceiver reach Lua. setTags and getVersion return null immediately and reply only
 * through the handler. The stored callback ids are static, so each new call of an action replaces
 * the id stored before.
 */
package com.elmerex.video.getui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.lib.luatojava.base.LuaResult.Status;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.luatojava.LuaManager;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import org.json.JSONArray;
import org.json.JSONException;

public class GuituiObserver extends LuaContent {
	private static GuituiObserver instance = null;
	/**
	 * Read once when the instance is created; later changes to appActivity are not seen here.
	 */
	private Context activity = VenusActivity.appActivity;

	public static String defaultCallbackId = null;
	public static String clientIdCallbackId = null;
	public static String versionCallbackId = null;
	public static String setTagsCallbackId = null;

	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {

		// Stays null for setTags and getVersion, whose results come back asynchronously; an
		// unknown action yields OK with an empty result.
		LuaResult luaResult = null;
		Status status = Status.OK;
		String result = "";
		Log.d("abc", "GuituiObserver===action =" + action);
		try {
			if (action.equals("getClientID")) {// app端获取clientID
				clientIdCallbackId = callbackId;
				String cid = PushManager.getInstance().getClientid(activity);
				Log.d("abc", "$$$cid = " + cid);
				result = result + cid;
			} else if (action.equals("setTags")) {// app端设置tag标签
				Log.d("abc", "$$$ACTION_SetTags ");
				setTagsCallbackId = callbackId;
				String tagStr = args.getString(0);
				// Splitting "a,b" gives two tags; "a,b," also gives two because trailing empty
				// strings are dropped, while "" gives one tag with an empty name.
				String[] charTagStr = tagStr.split(",");
				Tag[] tags = new Tag[charTagStr.length];
				for (int i = 0; i < charTagStr.length; i++) {
					Tag t = new Tag();
					t.setName(charTagStr[i]);
					tags[i] = t;
				}
				// Starts at 1 so that an exception from setTag counts as failure; only 0 reports
				// success.
				int re = 1;
				try {
					re = PushManager.getInstance().setTag(activity, tags, "101");
				} catch (Exception ex) {
					Log.d("abc", "$$$SetTags exception");
					ex.printStackTrace();
				}
				if (re == 0)
					sendResultMessage("settagSuccess", 259);
				else
					sendResultMessage("settagFail", 259);
				return luaResult;

			} else if (action.equals("getVersion")) {
				versionCallbackId = callbackId;
				String version = PushManager.getInstance().getVersion(activity);
				Log.d("abc", "$$$ACTION_GetVersion = " + version);
				sendResultMessage(version, 258);
				return luaResult;
			} else if (action.equals("turnOnPush")) {
				Log.d("abc", "$$$ACTION_TurnOnPush = ");
				Log.d("abc", "$$$getui sdk init ");
				PushManager.getInstance().initialize(
						VenusActivity.appContext);
			} else if (action.equals("turnOffPush")) {
				Log.d("abc", "$$$ACTION_TurnOffPush = ");
				PushManager.getInstance().stopService(activity);
			}

			luaResult = new LuaResult(status, result);
		} catch (JSONException e) {
			// Reached when args has no string at index 0 for setTags.
			luaResult = new LuaResult(Status.JSON_EXCEPTION);
		}
		return luaResult;
	}

	/**
	 * Each case forwards msg.obj through String.valueOf, so a null obj arrives as "null"; if no
	 * callback id is stored, the message is dropped.
	 */
	public static Handler callbackHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Log.d("abc", "$$$ Getui msg.what ==" + msg.what);
			switch (msg.what) {
			case 257: {// clientID
				if (clientIdCallbackId != null)
					LuaManager.getInstance().nativeAsyncRet(
							clientIdCallbackId,
							new LuaResult(Status.OK, String.valueOf(msg.obj))
									.toCallbackString());
				break;
			}
			case 258: {// version
				if (versionCallbackId != null)
					LuaManager.getInstance().nativeAsyncRet(
							versionCallbackId,
							new LuaResult(Status.OK, String.valueOf(msg.obj))
									.toCallbackString());
				break;
			}
			case 259: {// setTags
				if (setTagsCallbackId != null)
					LuaManager.getInstance().nativeAsyncRet(
							setTagsCallbackId,
							new LuaResult(Status.OK, String.valueOf(msg.obj))
									.toCallbackString());
				break;
			}
			}

		}
	};

	private static void sendResultMessage(String result, int what) {
		// Going through the handler delivers the result later on the handler's thread, rather than
		// within execute.
		android.os.Message msg = callbackHandler.obtainMessage();
		msg.what = what;
		msg.obj = result;
		callbackHandler.sendMessage(msg);
	}
}
