// Stand-in for the maker's com.cydetec.common.utils.base.StringUtil: plain string helpers.
package com.cydetec.common.utils.base;

import android.text.Html;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.Spannable;

import java.util.List;
import java.util.Locale;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** True for null, empty, whitespace only, or the text "null". */
    public static boolean isBlanks(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    /** Null becomes "", other text is trimmed. */
    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    public static String replaceAndTrim(String s, String target, String replacement) {
        return trim(s).replace(target, replacement);
    }

    /** Drops a trailing ".0" / zeros after the decimal point: "12.50" -> "12.5", "3.0" -> "3". */
    public static String trimPointer(String s) {
        if (s == null || s.indexOf('.') < 0) return s;
        s = s.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    public static boolean isNumValid(String s) {
        if (isBlanks(s)) return false;
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static Spanned getFromHtmlString(String format, Object... args) {
        return Html.fromHtml(args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static SpannableString getColorString(String s, int color) {
        SpannableString span = new SpannableString(s == null ? "" : s);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** s with characters [start, end) in color (the range is clipped to the text). */
    public static SpannableString getColorString(String s, int color, int start, int end) {
        SpannableString span = new SpannableString(s == null ? "" : s);
        int from = Math.max(0, Math.min(start, span.length()));
        int to = Math.max(from, Math.min(end, span.length()));
        span.setSpan(new ForegroundColorSpan(color), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static String stringListToString(List<String> list) {
        if (list == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) sb.append(',');
            sb.append(s);
        }
        return sb.toString();
    }
}
