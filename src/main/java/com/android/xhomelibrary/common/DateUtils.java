package com.android.xhomelibrary.common;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	//将yyyy-MM-dd HH:mm:ss格式的日期转为毫秒字符串
	public static String parseToMillis(String isoDateTime){
		String dateTime = null;
		@SuppressLint("SimpleDateFormat") SimpleDateFormat nd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date d = nd.parse(isoDateTime);
			dateTime = String.valueOf(d.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateTime;
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(String timeStamp) {
		String formatDate = null;
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		long l = Long.valueOf(timeStamp);
		formatDate = formatter.format(new Date(l));
		return formatDate;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String formatTime(String timeStamp) {
		String formatDate = null;
		DateFormat formatter = new SimpleDateFormat("HH:mm");
		long l = Long.valueOf(timeStamp);
		formatDate = formatter.format(new Date(l));
		return formatDate;
	}
}
