/*
 * Bridges script-side actions to the MobclickAgent analytics library. The constructor gathers
 * device and package details into static fields and traces them. execute then dispatches on the
 * action name, and the branches that reach MobclickAgent take their page or event name from
 * args[0]. Unknown actions still return OK with an empty message.
 */
package com.elmerex.video.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;

public class UmengObserver extends LuaContent {

	private static UmengObserver instance = null;

	// imsi为移动的国际终端
	private static String imsi = null;

	// 设备型号
	private static String model = android.os.Build.MODEL;
	// 渠道代码(自己定义)
	private static String channelCode = null;

	// 版本号
	private static String versionName = null;

	// 平台类型
	private static String platform = "android";
	// 平台版本
	private static String platformVersion = android.os.Build.VERSION.RELEASE;

	public Context context = null;

	public UmengObserver() {

		// VenusActivity.appActivity must already be set when this observer is built, because the
		// telephony lookup just below and every MobclickAgent call use this context.
		context = VenusActivity.appActivity;

		imsi = ((TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();

		ApplicationInfo appInfo;
		try {

			// GET_META_DATA is what fills appInfo.metaData; without it metaData is null, getString
			// throws, and the catch leaves channelCode and versionName null.
			appInfo = this.context.getPackageManager().getApplicationInfo(
					this.context.getPackageName(),
					PackageManager.GET_META_DATA);
			channelCode = appInfo.metaData.getString("UMENG_CHANNEL");
			versionName = this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 0).versionName;

		} catch (Exception e) {
			// A failed lookup is only printed, so the trace below can show null for channelCode or
			// versionName, and construction still completes.
			e.printStackTrace();

		}

		Util.Trace("the imsi is==" + imsi + "==the ua is==" + model
				+ "==the clientCode id==" + channelCode + "==the version is=="
				+ versionName + "==platform is==" + platform
				+ "==platformVersion==" + platformVersion);

	}

	@Override
	public LuaResult execute(String action, JSONArray args,
			String callbackId) {

		LuaResult rev = null;

		LuaResult.Status status = LuaResult.Status.OK;
		Util.Trace("action =" + action);

		try {

			if (action.equals("onPageStart")) {
				Util.Trace("action===ACTION_OnPageStart");

				// Page start is paired with onResume here and page end with onPause below, so one
				// script call marks both the page and the session.
				MobclickAgent.onPageStart(args.getString(0));
				
				MobclickAgent.onResume(context);

				rev = new LuaResult(status, "");

			} else if (action.equals("onPageEnd")) {
				Util.Trace("action===ACTION_OnPageEnd");
				MobclickAgent.onPageEnd(args.getString(0));
				
				MobclickAgent.onPause(context);

				rev = new LuaResult(status, "");


			} else if (action.equals("onEvent")) {

				Util.Trace("action===ACTION_OnEvent");
				
				MobclickAgent.onEvent(context,args.getString(0));

				rev = new LuaResult(status, "");

			} else if (action.equals("onEventBegin")) {

				Util.Trace("action===ACTION_OnEventBegin");

				rev = new LuaResult(status, "");
				

			} else if (action.equals("onEventEnd")) {

				Util.Trace("action===ACTION_OnEventEnd");

				rev = new LuaResult(status, "");
				
			} else if (action.equals("onEventProperty")) {

				Util.Trace("action===ACTION_OnEventProperty");
				
				
				HashMap<String, String> data=new HashMap<String, String>();
				
				// the second argument is a ';'-separated list of key;value pairs
				String[] s = args.getString(1).split(";");
				
				// The loop steps two at a time and stops before a lone trailing item. For example,
				// "a;1;b;2" splits into [a,1,b,2], and i=0 and i=2 give a→1 and b→2. "a;1;b" has
				// length 3, so only i=0 runs and b is dropped. An empty string splits to [""] and
				// yields an empty map. A repeated key keeps the later value.
				for(int i=0;i<s.length-1;i=i+2){
				
					data.put(s[i],s[i+1]);
				
				}
				
				MobclickAgent.onEvent(context,args.getString(0),data);

				rev = new LuaResult(status, "");

			}else{

			rev = new LuaResult(status, "");
			}

		} catch (Exception ex) {
			
			// Any exception becomes JSON_EXCEPTION with no message, including the JSONException
			// from args.getString when an expected argument is missing.
			rev = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}

		return rev;
	}

	@Override
	public boolean isSynchronous(String action) {
		return false;
	}

}
