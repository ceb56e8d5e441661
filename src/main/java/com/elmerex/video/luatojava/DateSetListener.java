/*
 * Receives the date chosen in the dialog that Utils.showDatePicker opens, writes it into the
 * Calendar it was given, and posts it as text to Utils.uiHandler under code 0x101 for the Lua
 * callback.
 */
package com.elmerex.video.luatojava;

import android.app.DatePickerDialog;
import android.os.Message;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	 final Utils utils;
	 final Calendar cal;

	DateSetListener(Utils utils, Calendar calendar) {
		this.utils = utils;
		cal = calendar;
	}

	public void onDateSet(DatePicker picker, int year, int month, int day) {
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		// Months arrive zero-based, so month 2, day 5 yields "...-3-5", with no zero padding.
		String dateString = Integer.toString(year) + "-" + Integer.toString(month + 1) + "-" + Integer.toString(day);
		Message message = Utils.uiHandler.obtainMessage();
		message.what = 0x101;
		message.obj = dateString;
		Utils.uiHandler.sendMessage(message);
	}
}
