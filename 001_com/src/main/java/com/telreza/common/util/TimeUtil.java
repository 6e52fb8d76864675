package com.telreza.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Formats and parses the times the older version shows and sends. */
public class TimeUtil {

	private static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public static String getTime(long time) {
		return format(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** "yyyyMMdd_HHmmss", for file names. */
	public static String getFileNameTime(long time) {
		return format(time, "yyyyMMdd_HHmmss");
	}

	/** "yyyy-MM-dd". */
	public static String getDate(long time) {
		return format(time, "yyyy-MM-dd");
	}

	/** "yyyy-MM-dd HH:mm". */
	public static String getTimeToMinute(long time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	public static String formatTime(long time, String pattern) {
		return format(time, pattern);
	}

	/** "HH:mm". */
	public static String getHourAndMin(long time) {
		return format(time, "HH:mm");
	}

	/** "HH:mm" as hours * 100 + minutes ("08:30" gives 830, "24:00" 2400); a bad text gives 0. */
	public static int convertHHmm2Int(String hhmm) {
		try {
			String[] parts = hhmm.trim().split(":");
			return Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Milliseconds of text read with pattern; 0 when it does not parse. */
	public static long convertFormatTimeToTimeMillis(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/** A chat list time: "HH:mm" for today, "昨天" for yesterday, else "MM-dd". */
	public static String getChatListTime(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return getHourAndMin(time);
		}
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return "昨天";
		}
		return format(time, "MM-dd");
	}
}
