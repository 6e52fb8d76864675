// Stand-in for the maker's common utils library (com.cydetec.common.utils, not served): date helpers.
package com.cydetec.common.utils.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {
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
}
