/*
 * Formats message timestamps for the chat screens and decides when two messages are far enough
 * apart to need a separator. formatChatTime compares a timestamp with local midnight of today and
 * of yesterday, both from getStartTimeDate, and picks a shorter or longer pattern; the formatters
 * live in ThreadLocals because SimpleDateFormat is not thread-safe.
 */
package com.cydetec.sdk.chatui.util;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ContextHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ChatDateUtil {

    private static final ThreadLocal<SimpleDateFormat> sHH_mmFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm", Locale.US);
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sMM_dd_HH_mmFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US);
        }
    };
    private static final ThreadLocal<SimpleDateFormat> sMM_ddFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd", Locale.US);
        }
    };

    /**
     * Adds offset days to now in the default time zone and zeroes the time fields, so 0 gives
     * today's midnight and -1 yesterday's.
     */
    public static Date getStartTimeDate(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static String formatChatTime(long timestamp) {
        Date date = new Date(timestamp);
        Date startTimeDate = getStartTimeDate(0);
        Date yesterdayStartTimeDate = getStartTimeDate(-1);
        // Anything at or after today's midnight, future times included, shows only "HH:mm", such
        // as "09:30".
        if (!date.before(startTimeDate)) {
            return sHH_mmFormat.get().format(date);
        }
        // A time yesterday becomes the localized "yesterday" string plus the time; anything older
        // gets "MM-dd HH:mm".
        if (!date.before(yesterdayStartTimeDate)) {
            return ContextHolder.appContext().getString(R.string.chatui_yesterday) +
                    " " + sHH_mmFormat.get().format(date);//昨天
        }
        return sMM_dd_HH_mmFormat.get().format(date);
    }

    public static boolean haveTimeGap(long lastTimeStamp, long currentTimeStamp) {
        // The gap must be strictly greater than 60000 ms, so a gap of exactly one minute returns
        // false.
        return currentTimeStamp - lastTimeStamp > TimeUnit.MINUTES.toMillis(1);
    }

    public static String formatMarkReadTime(long mark_read_time) {
        Date date = new Date(mark_read_time);
        return sMM_dd_HH_mmFormat.get().format(date);
    }

    public static String formatPublicCardTime(long time) {
        return sMM_dd_HH_mmFormat.get().format(new Date(time));
    }
}
