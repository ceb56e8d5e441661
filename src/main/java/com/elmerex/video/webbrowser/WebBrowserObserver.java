/*
 * Answers script-side web-browser actions by name. Every branch returns OK with an empty message
 * unless an exception is thrown, in which case the result is JSON_EXCEPTION. Only
 * webBrowseropenUrl does any work: it ignores args, opens a fixed URL through ACTION_VIEW, and
 * starts it from VenusActivity.appActivity. The constructor copies WebBrowserActivity.activity,
 * which stays null unless that class's one-argument constructor has already run.
 */
package com.elmerex.video.webbrowser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;

import org.json.JSONArray;

public class WebBrowserObserver extends LuaContent {

	private static WebBrowserObserver instance = null;
	public static Intent intent = null;
	public Context context = null;

	public WebBrowserObserver() {

		context = WebBrowserActivity.activity;

	}

	@Override
	public LuaResult execute(String action, JSONArray args,
			String callbackId) {
		LuaResult rev = null;
		LuaResult.Status status = LuaResult.Status.OK;
		Util.Trace("$$$action =" + action);

		try {

			if (action.equals("webBrowserCreate")) {
				Util.Trace("action===ACTION_WebBrowserCreate");
				rev = new LuaResult(status, "");

			} else if (action
					.equals("webBrowseropenUrl")) {
				Util.Trace("$$$action===ACTION_WebBrowserOpenUrl");

				String url = "http://v.youku.com/v_show/id_XMTM2NjkwMzU2NA==.html?f=26166004&ev=2&from=y1.3-idx-uhome-1519-20887.205805-205902.2-1";
				// The extension is taken from the URL path with its query and fragment removed. If
				// no MIME type is registered for it, type is null and the intent is matched on the
				// URI alone.
				String extensionName = MimeTypeMap.getFileExtensionFromUrl(url);

				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				String type = mimeTypeMap.getMimeTypeFromExtension(extensionName);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), type);
				// If no installed app can handle the intent, startActivity throws, and the catch
				// below turns that into JSON_EXCEPTION.
				VenusActivity.appActivity.startActivity(intent);
				rev = new LuaResult(status, "");

			} else if (action
					.equals("webshowWebBrowser")) {

				Util.Trace("action===ACTION_ShowWebBrowser");
				rev = new LuaResult(status, "");

			} else if (action
					.equals("webremoveCookie")) {
				Util.Trace("action===ACTION_WebremoveCookie");
				rev = new LuaResult(status, "");

			} else {

				rev = new LuaResult(status, "");
			}
		} catch (Exception ex) {

			rev = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}
		return rev;
	}

	@Override
	public boolean isSynchronous(String action) {
		return false;
	}

}
