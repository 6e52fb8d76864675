package com.torneza.newlink.ui.agent.performance;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The share (percent) field of a performance role: digits with at most two decimals, at most 100.
 * Input that would break either limit is refused.
 */
public class LimitEditText extends EditText {
    public static final double MAX = 100;
    public static final int DECIMALS = 2;

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                return accepts(result) ? null : "";
            }
        }});
    }

    /** Whether text is a share this field takes ("" and "12." included, while typing). */
    public static boolean accepts(String text) {
        if (text.isEmpty()) {
            return true;
        }
        if (!text.matches("\\d+(\\.\\d{0," + DECIMALS + "})?")) {
            return false;
        }
        return Double.parseDouble(text.endsWith(".") ? text.substring(0, text.length() - 1) : text) <= MAX;
    }
}
