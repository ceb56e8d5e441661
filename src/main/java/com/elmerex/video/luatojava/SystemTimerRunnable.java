/*
 * Runs on Utils.delayHandler when a startTimer delay ends and passes utils.timerMsg, read at run
 * time, to the native engine as event 280/8; nothing is sent while no activity instance exists.
 */
package com.elmerex.video.luatojava;

import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;

//系统定时器到期时执行
class SystemTimerRunnable implements Runnable {

	 final Utils utils;

	SystemTimerRunnable(Utils utils) {
		this.utils = utils;
	}

	public void run() {
			Util.Trace("[Utils]...Imessage_SystemTimer ==259");
			if (VenusActivity.getInstance() != null)
			{
				Util.Trace("[Utils]...Imessage_SystemTimer =VenusActivity.getInstance() != null=");
				VenusActivity.getInstance().nativesendevent(280, 8, utils.timerMsg);    //从主线程发送安卓定时器提醒消息
			}
	}
}
