// Stand-in for the maker's common utils (com.cydetec.common.utils.base.LunarUtil): the Chinese lunar date
// of a day, computed with the platform's ICU ChineseCalendar.
package com.cydetec.common.utils.base;

import android.icu.util.ChineseCalendar;

import java.util.Date;

public class LunarUtil {
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    private final ChineseCalendar mCalendar = new ChineseCalendar();

    /** The lunar date of the time (epoch milliseconds). */
    public LunarUtil(long time) {
        setDate(time);
    }

    public void setDate(long time) {
        mCalendar.setTime(new Date(time));
    }

    /** The lunar day of the month, 1 to 30. */
    public int getDay() {
        return mCalendar.get(ChineseCalendar.DAY_OF_MONTH);
    }

    /** The lunar month, 1 to 12. */
    public int getMonth() {
        return mCalendar.get(ChineseCalendar.MONTH) + 1;
    }

    /** The lunar month's name, e.g. "正月", "腊月" (a leap month starts with "闰"). */
    public String getChineseMonth() {
        boolean leap = mCalendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return (leap ? "闰" : "") + MONTHS[getMonth() - 1] + "月";
    }

    /**
     * The lunar day as shown in a calendar: 初一 … 初十, 十一 … 二十, 廿一 … 三十; the first day of a
     * month shows the month's name instead.
     */
    public String getChineseDay() {
        int day = getDay();
        if (day == 1) {
            return getChineseMonth();
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DIGITS[(day % 10) - 1];
    }
}
