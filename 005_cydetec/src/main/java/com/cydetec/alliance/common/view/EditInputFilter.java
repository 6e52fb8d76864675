package com.cydetec.alliance.common.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a number field to a maximum value and a number of decimals (0: whole numbers only): a key
 * that would break either is refused.
 */
public class EditInputFilter implements InputFilter {
    private final double mMax;
    private final int mDecimals;

    public EditInputFilter(double max, int decimals) {
        mMax = max;
        mDecimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d*)?")) {
            return "";
        }
        int dot = result.indexOf('.');
        if (dot >= 0 && (mDecimals == 0 || result.length() - dot - 1 > mDecimals)) {
            return "";
        }
        if (result.equals(".")) {
            return "";
        }
        try {
            if (Double.parseDouble(result) > mMax) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
