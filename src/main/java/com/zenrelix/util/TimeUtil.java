package com.zenrelix.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers.
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	/**
	 * The current time in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getDateStr(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * A calendar at the time of a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" string. A string in
	 * neither form leaves the calendar at the current time.
	 */
	public static Calendar dateTOCalendar(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
		} catch (ParseException e) {
			try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		return calendar;
	}
}
