// Stand-in for the maker's com.cydetec.common.utils.base.StringUtil: plain string helpers.
package com.cydetec.common.utils.base;

import android.text.Html;
import android.text.Spanned;

public class StringUtil {
    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }

    public static boolean isNotEmpty(CharSequence s) { return !isEmpty(s); }

    public static boolean isBlanks(String s) { return s == null || s.trim().length() == 0; }

    public static String trim(String s) { return s == null ? "" : s.trim(); }

    public static String format(String template, Object... args) {
        if (template == null) return "";
        try { return String.format(template, args); } catch (Exception e) { return template; }
    }

    /** Formats the template with args and reads the result as HTML. */
    public static Spanned getFromHtmlString(String template, Object[] args) {
        return Html.fromHtml(format(template, args));
    }

    /** Replaces every occurrence of target by replacement and trims the result. */
    public static String replaceAndTrim(String s, String target, String replacement) {
        if (s == null) return "";
        if (target == null) return s.trim();
        return s.replace(target, replacement == null ? "" : replacement).trim();
    }

    /** Drops a trailing ".0…" and trailing zeros after the decimal point: "12.50" gives "12.5", "3.0" gives "3". */
    public static String trimPointer(String s) {
        if (s == null || !s.contains(".")) return s;
        s = s.replaceAll("0+$", "");
        if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        return s;
    }

    /** True when s is a decimal number. */
    public static boolean isNumValid(String s) {
        if (isBlanks(s)) return false;
        try { Double.parseDouble(s.trim()); return true; } catch (NumberFormatException e) { return false; }
    }
}
