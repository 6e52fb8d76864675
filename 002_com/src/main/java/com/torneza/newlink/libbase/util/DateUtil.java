package com.torneza.newlink.libbase.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the new-house screens. Times in seconds where the screens keep seconds (getCurrDayTime,
 * getCurrMondayTime, getMinMonthTime, getTimeStr), else milliseconds.
 */
public class DateUtil {

    public static final SimpleDateFormat DATAFORMAT_ALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    public static SimpleDateFormat getSafeSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static String getDateString(long millis, String pattern) {
        return getSafeSimpleDateFormat(pattern).format(new Date(millis));
    }

    public static Calendar getCalendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    public static Calendar getDayStartTime(long millis) {
        Calendar c = getCalendar(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static Calendar getDayEndTime(long millis) {
        Calendar c = getCalendar(millis);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c;
    }

    public static boolean isSameDay(long a, long b) {
        return getDayStartTime(a).getTimeInMillis() == getDayStartTime(b).getTimeInMillis();
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    /** Whole days from the day of a to the day of b. */
    public static int getDayOffset(long a, long b) {
        long d = getDayStartTime(b).getTimeInMillis() - getDayStartTime(a).getTimeInMillis();
        return (int) (d / (24L * 3600 * 1000));
    }

    /** Start of today, in seconds. */
    public static long getCurrDayTime() {
        return getDayStartTime(System.currentTimeMillis()).getTimeInMillis() / 1000;
    }

    /** Start of this week's Monday, in seconds. */
    public static long getCurrMondayTime() {
        Calendar c = getDayStartTime(System.currentTimeMillis());
        int dow = c.get(Calendar.DAY_OF_WEEK);
        int back = dow == Calendar.SUNDAY ? 6 : dow - Calendar.MONDAY;
        c.add(Calendar.DAY_OF_MONTH, -back);
        return c.getTimeInMillis() / 1000;
    }

    /** Start of the first day of this month, in seconds. */
    public static long getMinMonthTime() {
        Calendar c = getDayStartTime(System.currentTimeMillis());
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() / 1000;
    }

    /** A time in seconds as yyyy.MM.dd. */
    public static String getTimeStr(long seconds) {
        return mDateFormat.format(new Date(seconds * 1000L));
    }
}
