/*
 * Replaces a TextView's text with a SpannableString that is bold over all of it, or bold over a
 * given range with a dp text size and an optional colour. A null view or empty text leaves the
 * view untouched.
 */
package com.torneza.newlink.libcore.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class TextSpanUtils {

    /**
     * 加粗显示
     */
    public static void bold(TextView textView) {
        if (textView == null) {
            return;
        }
        // toString drops any spans already on the text, so earlier styling is replaced by plain
        // bold.
        String s = textView.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            Spannable spannableString = new SpannableString(s);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // INCLUSIVE_INCLUSIVE makes text inserted at either end of the span take on its style
            // as well.
            spannableString.setSpan(styleSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * 加粗显示
     */
    public static void bold(TextView textView, String content) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            Spannable spannableString = new SpannableString(content);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * <b>字体加粗，大小可调</b>
     *
     * @param startPosition 开始位置
     * @param length        长度
     * @param size          字体大小(dp)
     * @param textColor     字体颜色，-1表示不设置
     */
    public static void bold(TextView textView, String content, int startPosition, int length, int size, int textColor) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            Spannable spannableString = new SpannableString(content);
            int endPostion = startPosition + length;
            // An end past the content skips all styling, but the plain content is still set below.
            if (endPostion <= content.length()) {
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, startPosition, endPostion, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The true flag reads size in dp rather than pixels.
                spannableString.setSpan(new AbsoluteSizeSpan(size, true),
                        startPosition, endPostion, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // -1 is the same int as opaque white 0xFFFFFFFF, so that colour counts as not set.
                if (textColor != -1) {
                    spannableString.setSpan(new ForegroundColorSpan(textColor), startPosition, endPostion, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            textView.setText(spannableString);
        }
    }

}
