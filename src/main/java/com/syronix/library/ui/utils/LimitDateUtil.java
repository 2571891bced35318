/*
 * Splits a number of seconds into display parts. parseDate gives six single digits for hours,
 * minutes and seconds, and parseDate2 gives a string of days, hours, minutes and seconds.
 */
package com.syronix.library.ui.utils;

public class LimitDateUtil {

	public static String[] parseDate(int deadLineTime) {
		String result[] = new String[6];

		int h = deadLineTime / 3600;
		int s = deadLineTime % 60;
		int m = (deadLineTime - s - (h * 3600)) / 60;

		// Hours of 100 or more don't fit in two digits, so both show 9, while minutes and seconds
		// still come from the real total. Example: 3725 gives h 1, m 2, s 5, so the digits are
		// 0,1,0,2,0,5.
		if (h >= 100) {
			result[0] = "9";
			result[1] = "9";
		} else {
			result[0] = h / 10 + "";
			result[1] = h % 10 + "";
		}

		result[2] = m / 10 + "";
		result[3] = m % 10 + "";

		result[4] = s / 10 + "";
		result[5] = s % 10 + "";

		return result;
	}

	public static String parseDate2(long allSecond) {
		long day = allSecond / 60 / 60 / 24;

		// Example: 90061 seconds gives day 1, hour 1, minute 1 and second 1, which is 1天1时1分1秒.
		long hour = allSecond / (60 * 60) - 24 * day;
		long second = allSecond % 60;
		long minute = (allSecond - 24 * day * 60 * 60 - 60 * 60 * hour - second) / 60;

		StringBuilder sb = new StringBuilder();
		sb.append(day).append("天").append(hour).append("时").append(minute).append("分").append(second).append("秒");
		return sb.toString();
	}

}
