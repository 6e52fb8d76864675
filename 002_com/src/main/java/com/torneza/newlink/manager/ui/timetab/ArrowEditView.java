package com.torneza.newlink.manager.ui.timetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.manager.R;

/**
 * A date field of the time tabs: the date text and a down arrow. In edit state (the custom range
 * tab) the arrow shows and a tap picks a date; otherwise it is plain text.
 */
public class ArrowEditView extends LinearLayout {
    private final TextView mTextView;
    private final ImageView mArrow;
    private boolean mEditState;

    public ArrowEditView(Context context) {
        this(context, null);
    }

    public ArrowEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTextView = new TextView(context);
        mTextView.setTextSize(14);
        mTextView.setTextColor(0xff333333);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mArrow = new ImageView(context);
        mArrow.setImageResource(R.drawable.icon_arrow_down);
        addView(mArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        changeState(false);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public boolean isEditState() {
        return mEditState;
    }

    public void changeState(boolean isEdit) {
        mEditState = isEdit;
        mArrow.setVisibility(isEdit ? VISIBLE : GONE);
        setBackgroundColor(isEdit ? 0xfff5f5f5 : 0x00000000);
    }
}
