/*
 * Builds highlighted text for search results. It colours every match of the keyword and, for
 * message records, cuts a long lead-in before the first match.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ContextHolder;

public class SearchResultUtil {
    /**
     * Resolved once, when the class is first loaded, from ContextHolder.appContext(), so that
     * context must be available before any method here is used.
     */
    @ColorInt
    private static final int SEARCH_HIGHLIGHT_COLOR = ContextCompat.getColor(
            ContextHolder.appContext(), R.color.chatui_contacts_search_result_highlight);
    /**
     * 为了使高亮完整显示，从高亮开始的位置向前偏移MSG_RECORD_START_OFFSET个字符
     */
    public static final int MSG_RECORD_START_OFFSET = 10;

    /**
     * 高亮文字中包含的关键字
     */
    public static SpannableStringBuilder highlightSearchKeyword(@Nullable String text,
                                                                @Nullable String keyword) {
        if (text == null) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder spannedText = new SpannableStringBuilder(text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return spannedText;
        }
        // Matching is case-sensitive and matches don't overlap: the search resumes at the end of
        // each match. For "aaaa" with "aa" the spans are [0,2) and [2,4). The empty-keyword check
        // above keeps this loop advancing.
        int searchStartFromIndex = 0;
        while (true) {
            int atIndex = text.indexOf(keyword, searchStartFromIndex);
            if (atIndex > -1) {
                int endIndex = atIndex + keyword.length();
                ForegroundColorSpan span = new ForegroundColorSpan(SEARCH_HIGHLIGHT_COLOR);
                spannedText.setSpan(span, atIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchStartFromIndex = endIndex;
            } else {
                break;
            }
        }
        return spannedText;
    }

    /**
     * @return keyword非空时返回关键词高亮后的SpannableStringBuilder对象，否则返回text
     */
    public static CharSequence highlightText(@Nullable String text, @Nullable String keyword) {
        // When the keyword is empty, the original String, possibly null, comes back without spans.
        if (!TextUtils.isEmpty(keyword)) {
            return highlightSearchKeyword(text, keyword);
        }
        return text;
    }

    /**
     * 对消息记录列表单条消息的文本高亮
     * 关键词第一次出现的位置前最多保留MSG_RECORD_START_OFFSET个字符，超出部分省略并以"\u2026"开头，
     * 然后将关键词高亮
     */
    public static CharSequence highlightHistoryText(@Nullable String text, @Nullable String keyword) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // A null keyword gives -1, and an empty one makes indexOf return 0, so neither trims the
        // text.
        int startAt = keyword == null ? -1 : text.indexOf(keyword);
        String newText;
        // Trims only when more than MSG_RECORD_START_OFFSET characters precede the match. With the
        // keyword at index 15, text from index 5 is kept after the ellipsis, placing the keyword
        // at 11. At index 10 or less, the whole text stays.
        if (startAt > MSG_RECORD_START_OFFSET) {
            StringBuilder builder = new StringBuilder();
            builder.append("\u2026");
            builder.append(text.substring(startAt - MSG_RECORD_START_OFFSET));
            newText = builder.toString();
        } else {
            newText = text;
        }

        return highlightSearchKeyword(newText, keyword);
    }
}
