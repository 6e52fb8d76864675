package com.cydetec.link.house.map.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Colours each place where a key stands in a text (e.g. the typed query in a suggestion).
 */
public class StringColorFomatUtil {
    private final Context mContext;
    private final String mText;
    private final String mKey;
    private final int mColorRes;
    private SpannableStringBuilder mResult;

    public StringColorFomatUtil(Context context, String text, String key, int colorRes) {
        mContext = context;
        mText = text;
        mKey = key;
        mColorRes = colorRes;
    }

    /** Colours the key; null when the text or key is empty or the key is not in the text. */
    public StringColorFomatUtil fillColor() {
        if (TextUtils.isEmpty(mText) || TextUtils.isEmpty(mKey) || !mText.contains(mKey)) {
            return null;
        }
        int color = ContextCompat.getColor(mContext, mColorRes);
        mResult = new SpannableStringBuilder(mText);
        int from = mText.indexOf(mKey);
        while (from >= 0) {
            mResult.setSpan(new ForegroundColorSpan(color), from, from + mKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = mText.indexOf(mKey, from + mKey.length());
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        return mResult;
    }
}
