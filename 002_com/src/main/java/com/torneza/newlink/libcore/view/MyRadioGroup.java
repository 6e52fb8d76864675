package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup that reports the checked button by its position among the group's radio buttons
 * (0 for the first) rather than by view id; -1 when none is checked.
 */
public class MyRadioGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    public interface OnCheckStateChangeListener {
        void onCheckStateChanged(RadioGroup group, int position);
    }

    private OnCheckStateChangeListener mListener;

    public MyRadioGroup(Context context) {
        this(context, null);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(this);
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        mListener = listener;
    }

    public int getCheckedPosition() {
        return positionOf(getCheckedRadioButtonId());
    }

    private int positionOf(int id) {
        int position = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == id) {
                    return position;
                }
                position++;
            }
        }
        return -1;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mListener != null && checkedId != View.NO_ID) {
            mListener.onCheckStateChanged(this, positionOf(checkedId));
        }
    }
}
