/*
 * Processes messages posted to the static Utils.uiHandler. Code 0x101 carries a picked date or
 * time string, which is wrapped in an OK LuaResult and returned asynchronously to
 * Utils.dateTimeCallbackId. Code 0x103 forwards msg.arg1 to the native engine as event 280/8.
 */
package com.elmerex.video.luatojava;

import android.os.Handler;
import android.os.Message;

import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;

final class UiHandler extends Handler 
{
public void handleMessage(Message msg) 
{

	Util.Trace("[Utils]...msg.what ==" + msg.what);
	
	if (msg.what == 0x101)
	{
		// A pick made before setDateOrTimeListen has registered a callback is dropped.
		if (Utils.dateTimeCallbackId != null)
		{

			Util.Trace("[Utils]...Utils_Loading ==" + Utils.dateTimeCallbackId);
			LuaManager.getInstance().nativeAsyncRet(Utils.dateTimeCallbackId, new LuaResult(LuaResult.Status.OK, String.valueOf(msg.obj)).toCallbackString());
		}
	}else if(msg.what == 0x103)//定时器提醒
	{
		Util.Trace("[Utils]...Imessage_SystemTimer =msg.arg1=" + msg.arg1);
		if (VenusActivity.getInstance() != null)
		{
			Util.Trace("[Utils]...Imessage_SystemTimer =VenusActivity.getInstance() != null=");
			VenusActivity.getInstance().nativesendevent(280, 8, msg.arg1);    //从主线程发送安卓定时器提醒消息
		}
	}
}
}
