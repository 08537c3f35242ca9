/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text and epoch-millisecond strings in the device's
 * default time zone. Each call builds its own SimpleDateFormat, so no formatter state is shared
 * between calls.
 */
package com.android.xhomelibrary.common;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	//将yyyy-MM-dd HH:mm:ss格式的日期转为毫秒字符串
	public static String parseToMillis(String isoDateTime){
		// Stays null when parsing fails, so callers get null rather than an exception.
		String dateTime = null;
		@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date date = format.parse(isoDateTime);
			dateTime = String.valueOf(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateTime;
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(String timeStamp) {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		// Long.valueOf throws NumberFormatException on non-numeric input; the pattern puts two
		// spaces between date and time.
		return formatter.format(new Date(Long.valueOf(timeStamp)));
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String formatTime(String timeStamp) {
		DateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(new Date(Long.valueOf(timeStamp)));
	}
}
