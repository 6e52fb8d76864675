// Stand-in for the maker's common utils library (com.cydetec.common.utils, not served): date helpers.
package com.cydetec.common.utils.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {
    private static final ThreadLocal<java.util.Map<String, SimpleDateFormat>> FORMATS =
            ThreadLocal.withInitial(java.util.HashMap::new);

    /** A date format of the pattern for this thread (SimpleDateFormat itself is not thread-safe). */
    public static SimpleDateFormat getSafeSimpleDateFormat(String pattern) {
        java.util.Map<String, SimpleDateFormat> map = FORMATS.get();
        SimpleDateFormat format = map.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern, java.util.Locale.getDefault());
            map.put(pattern, format);
        }
        return format;
    }

    /** Epoch milliseconds of a date text in the given format; 0 when it is empty or does not parse. */
    public static long getDateMillisecond(String date, SimpleDateFormat format) {
        if (date == null || date.length() == 0 || format == null) {
            return 0;
        }
        try {
            synchronized (format) {
                return format.parse(date).getTime();
            }
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The yyyy-MM-dd format of this thread. */
    public static SimpleDateFormat getDate_yyyy_MM_dd() {
        return getSafeSimpleDateFormat("yyyy-MM-dd");
    }

    /** The date of the epoch milliseconds in the format (yyyy-MM-dd when null). */
    public static String getDateString(long millis, SimpleDateFormat format) {
        if (format == null) {
            format = getSafeSimpleDateFormat("yyyy-MM-dd");
        }
        synchronized (format) {
            return format.format(new java.util.Date(millis));
        }
    }

    /** As getDateString(millis, format), but todayText (when not empty) for a time of today. */
    public static String getDateString(long millis, SimpleDateFormat format, String todayText) {
        if (todayText != null && todayText.length() > 0 && isToday(millis)) {
            return todayText;
        }
        return getDateString(millis, format);
    }

    /** The date as yyyy-MM-dd, or todayText (when not empty) for a time of today. */
    public static String getDateString(long millis, String todayText) {
        return getDateString(millis, getSafeSimpleDateFormat("yyyy-MM-dd"), todayText);
    }

    /** The day of boxed epoch milliseconds as yyyy-MM-dd; null or 0 gives "". */
    public static String getDateString(Long millis) {
        return getDateString(millis, (SimpleDateFormat) null);
    }

    /** Boxed epoch milliseconds in the format (yyyy-MM-dd when null); null or 0 gives "". */
    public static String getDateString(Long millis, SimpleDateFormat format) {
        if (millis == null || millis <= 0) {
            return "";
        }
        return getDateString(millis.longValue(), format);
    }

    private static boolean isToday(long millis) {
        java.util.Calendar a = java.util.Calendar.getInstance();
        java.util.Calendar b = java.util.Calendar.getInstance();
        b.setTimeInMillis(millis);
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** Whether two times (epoch milliseconds) fall on the same local day. */
    public static boolean isSameDay(long time1, long time2) {
        java.util.Calendar a = java.util.Calendar.getInstance();
        a.setTimeInMillis(time1);
        java.util.Calendar b = java.util.Calendar.getInstance();
        b.setTimeInMillis(time2);
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** Whether two times (epoch milliseconds) fall in the same local month. */
    public static boolean isSameMonth(long time1, long time2) {
        java.util.Calendar a = java.util.Calendar.getInstance();
        a.setTimeInMillis(time1);
        java.util.Calendar b = java.util.Calendar.getInstance();
        b.setTimeInMillis(time2);
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.MONTH) == b.get(java.util.Calendar.MONTH);
    }
}
