// Stand-in for simonvt's NumberPicker backport (net.simonvt.numberpicker; refused here): a value
// between a minimum and a maximum, shown in a CustomEditText (child 0) with buttons to step it
// (wrapping at the ends); a change is reported to the OnValueChangeListener.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /** The text field that shows the value. */
    public static class CustomEditText extends EditText {
        public CustomEditText(Context context) {
            super(context);
        }

        public CustomEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private final CustomEditText mInput;
    private int mMin;
    private int mMax;
    private int mValue;
    private String[] mDisplayed;
    private OnValueChangeListener mListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mInput = new CustomEditText(context);
        mInput.setGravity(Gravity.CENTER);
        mInput.setFocusable(false);
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button up = new Button(context);
        up.setText("+");
        up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(mValue >= mMax ? mMin : mValue + 1);
            }
        });
        Button down = new Button(context);
        down.setText("-");
        down.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(mValue <= mMin ? mMax : mValue - 1);
            }
        });
        addView(up);
        addView(down);
        show();
    }

    private void change(int newVal) {
        int old = mValue;
        setValue(newVal);
        if (old != mValue && mListener != null) {
            mListener.onValueChange(this, old, mValue);
        }
    }

    private void show() {
        int i = mValue - mMin;
        mInput.setText(mDisplayed != null && i >= 0 && i < mDisplayed.length ? mDisplayed[i] : String.valueOf(mValue));
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * Negative values are accepted here, whereas the backport, like Android's NumberPicker, throws
     * IllegalArgumentException for a minimum below zero.
     */
    public void setMinValue(int min) {
        mMin = min;
        if (mMax < min) mMax = min;
        if (mValue < min) mValue = min;
        show();
    }

    public int getMinValue() {
        return mMin;
    }

    public void setMaxValue(int max) {
        mMax = max;
        if (mMin > max) mMin = max;
        if (mValue > max) mValue = max;
        show();
    }

    public int getMaxValue() {
        return mMax;
    }

    /** A value outside the range is moved to its nearer end. */
    public void setValue(int value) {
        mValue = Math.max(mMin, Math.min(mMax, value));
        show();
    }

    public int getValue() {
        return mValue;
    }

    public void setDisplayedValues(String[] values) {
        mDisplayed = values;
        show();
    }

    /**
     * The argument is ignored and the buttons always wrap at the ends; in the backport, as in
     * Android's NumberPicker, false stops wrapping.
     */
    public void setWrapSelectorWheel(boolean wrap) {
    }
}
