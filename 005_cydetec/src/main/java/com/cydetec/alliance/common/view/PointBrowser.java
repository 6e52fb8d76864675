/*
 * Builds a horizontal row of round dot views, one per page, and keeps one index selected.
 * setPointCount rebuilds all the dots and then passes the old selection back through setSelect.
 * setSelect repaints every dot's background, white for the selected index and grey otherwise, and
 * sets its selected state. A dot click sends that dot's own index to the listener, which is read
 * at click time, so it may be set before or after the dots exist.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots that tells which page of a pager shows; the selected dot is filled white, the
 * others grey. Clicking a dot reports its index.
 */
public class PointBrowser extends LinearLayout {

    public interface OnPointClickListener {
        void onPointClick(int index);
    }

    private OnPointClickListener mListener;
    private int mSelect;

    public PointBrowser(Context context) {
        this(context, null);
    }

    public PointBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnPointClickListener(OnPointClickListener listener) {
        mListener = listener;
    }

    public void setPointCount(int count) {
        removeAllViews();
        // The dot side is 6dp in px, truncated, and margins of half that leave one dot width
        // between dots. At density 2.0 each dot is 12px with 6px margins.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // This final copy lets each click listener report its own dot's index rather than the
            // loop variable.
            final int index = i;
            View point = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            point.setLayoutParams(lp);
            point.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPointClick(index);
                    }
                }
            });
            addView(point);
        }
        // The old selection is kept when it still fits the new count and otherwise falls back to
        // 0. For example, index 4 with a new count of 3 selects dot 0.
        setSelect(mSelect < count ? mSelect : 0);
    }

    public void setSelect(int index) {
        // With no dots the selection resets to 0 and nothing is painted, so the modulo below never
        // divides by zero.
        if (getChildCount() == 0) {
            mSelect = 0;
            return;
        }
        // The index wraps modulo the dot count, so with 3 dots index 4 selects dot 1. A negative
        // index stays negative under Java's %, and then every dot is grey.
        mSelect = index % getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == mSelect ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setSelected(i == mSelect);
        }
    }

    public int getSelect() {
        return mSelect;
    }
}
