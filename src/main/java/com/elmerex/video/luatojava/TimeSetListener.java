/*
 * Receives the chosen hour and minute, writes them into the given Calendar, and posts them as
 * "H:M" text to Utils.uiHandler under code 0x101, the same route DateSetListener uses.
 */
package com.elmerex.video.luatojava;

import android.app.TimePickerDialog;
import android.os.Message;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	 final Utils utils;
	 final Calendar cal;

	TimeSetListener(Utils utils, Calendar calendar) {
		this.utils = utils;
		cal = calendar;
	}

	public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minute);
		// Unpadded, so 9:05 becomes "9:5".
		String timeString = Integer.toString(hourOfDay) + ":" + Integer.toString(minute);
		Message message = Utils.uiHandler.obtainMessage();
		message.what = 0x101;
		message.obj = timeString;
		Utils.uiHandler.sendMessage(message);
	}

}
