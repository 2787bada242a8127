/*
 * Formats the current date and the current weekday name for display.
 */
package com.rallelio.childLauncher.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	public static String getToday() {
		Date tody = new Date();
		// Uses the device's default time zone. getChineseWeekday fixes GMT+8 instead, so near
		// midnight the date and the weekday can refer to different days.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(tody);
	}

	/**
	 * get current day of the week
	 *
	 * @return day
	 */
	public static String getChineseWeekday() {
		String week = null;
		Calendar ca = Calendar.getInstance(); // 得到一个Calendar的实例
		ca.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to the
		// matching Chinese weekday name.
		String day = String.valueOf(ca.get(Calendar.DAY_OF_WEEK));

		if ("1".equals(day)) {
			week = "星期日";
		} else if ("2".equals(day)) {
			week = "星期一";
		} else if ("3".equals(day)) {
			week = "星期二";
		} else if ("4".equals(day)) {
			week = "星期三";
		} else if ("5".equals(day)) {
			week = "星期四";
		} else if ("6".equals(day)) {
			week = "星期五";
		} else if ("7".equals(day)) {
			week = "星期六";
		} else {
			week = "星期一";
		}

		return week;
	}
}
