/*
 * Static date helpers built on shared SimpleDateFormat instances, using the default locale and
 * time zone. They cover expiry checks, year-aware display, comparison, formatting, and parsing of
 * minute-precision strings.
 */
package com.cydetec.link.login.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    public final static SimpleDateFormat TIME_FORMAT_SHORT = new SimpleDateFormat("MM.dd HH:mm");
    public final static SimpleDateFormat TIME_FORMAT_HM = new SimpleDateFormat("HH:mm");
    public final static SimpleDateFormat TIME_FORMAT_YMD = new SimpleDateFormat("yyyy-MM-dd");
    public final static SimpleDateFormat TIME_FORMAT_YMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public final static SimpleDateFormat TIME_FORMAT_YMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static boolean isExpired(long expiredTime) {
        long ts = System.currentTimeMillis();
        // A time strictly earlier than now counts as expired; a time equal to the current
        // millisecond does not.
        return expiredTime < ts;
    }

    public static String getTimeSmartly(long ts) {
        Calendar calendar = Calendar.getInstance();
        int years = calendar.get(Calendar.YEAR);
        // The current year is read before the calendar is moved to ts. A timestamp in the current
        // year prints as month.day hour:minute, and any other year gets the year prefixed as in
        // TIME_FORMAT.
        calendar.setTimeInMillis(ts);
        int newYear = calendar.get(Calendar.YEAR);
        return newYear == years ? TIME_FORMAT_SHORT.format(calendar.getTime()) :
                TIME_FORMAT.format(calendar.getTime());
    }


    /**
     * 判断date1是否大于或等于date2
     */
    public static boolean compare(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Equal instants give true, and a null in either argument gives false.
        return date1.getTime() >= date2.getTime();
    }

    public static String getHHmmString(Date date) {
        return TIME_FORMAT_HM.format(date);
    }

    public static String getyyyyHHddStirng(Date date) {
        return TIME_FORMAT_YMD.format(date);
    }

    public static long parseStandardString(String standardString){
        try{
            // Expects the yyyy-MM-dd HH:mm pattern. Input that does not parse prints a stack trace
            // and returns -1, so callers must test for -1 rather than catch an exception.
            return TIME_FORMAT_YMDHM.parse(standardString).getTime();
        }catch(ParseException e){
            e.printStackTrace();
        }
        return -1;
    }

}
