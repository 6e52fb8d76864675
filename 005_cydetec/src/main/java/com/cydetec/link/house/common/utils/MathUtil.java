package com.cydetec.link.house.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Number and date texts of the house screens: areas and prices without trailing zeros, server
 * timestamps as dates and back.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /** "89.50" gives "89.5", "90.0" gives "90"; a text that is no number comes back as it is ("" for null). */
    public static String subZeroArea(String area) {
        if (TextUtils.isEmpty(area)) {
            return "";
        }
        try {
            return new BigDecimal(area.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return area;
        }
    }

    /** The number formatted with the format, then without trailing zeros: "350.00" with "0.00" gives "350". */
    public static String subZero(String number, DecimalFormat format) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        try {
            String formatted = format == null ? number.trim() : format.format(new BigDecimal(number.trim()));
            return subZeroArea(formatted);
        } catch (IllegalArgumentException e) {
            return number;
        }
    }

    /**
     * A server timestamp (seconds, or milliseconds when it has more than 11 digits) in the pattern;
     * "" when it is empty or no number.
     */
    public static String stampToDate(String stamp, String pattern) {
        if (TextUtils.isEmpty(stamp)) {
            return "";
        }
        try {
            long value = Long.parseLong(stamp.trim());
            long millis = Math.abs(value) >= 100000000000L ? value : value * 1000L;
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** A date text in the pattern as a timestamp in seconds; "" when it does not parse. */
    public static String convertDateStringToTimeStamp(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
            return parsed == null ? "" : String.valueOf(parsed.getTime() / 1000L);
        } catch (ParseException e) {
            return "";
        }
    }
}
