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

    /** The day of epoch milliseconds as "yyyy-MM-dd"; null or 0 gives "". */
    public static String getDateString(Long millis) {
        return getDateString(millis, getSafeSimpleDateFormat("yyyy-MM-dd"));
    }

    /** Epoch milliseconds in the given format ("yyyy-MM-dd" when null); null or 0 gives "". */
    public static String getDateString(Long millis, SimpleDateFormat format) {
        return getDateString(millis, format, "");
    }

    /** Epoch milliseconds in the format ("yyyy-MM-dd" when null); null or 0 gives the fallback text. */
    public static String getDateString(Long millis, SimpleDateFormat format, String fallback) {
        if (millis == null || millis <= 0) {
            return fallback;
        }
        SimpleDateFormat f = format == null ? getSafeSimpleDateFormat("yyyy-MM-dd") : format;
        synchronized (f) {
            return f.format(new java.util.Date(millis));
        }
    }
}
