// Stand-in for the date-picker library's JudgeDate (com.widget.time; not served).
package com.widget.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {
    /** True when text is a date in the pattern (read strictly). */
    public static boolean isDate(String text, String pattern) {
        if (text == null || pattern == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
