/*
 * Builds a horizontal row of outlined text chips from two lists. setTagList clears the row, walks
 * the business tags and then the plain tags, and asks add() to place each one in the width still
 * free. A refused tag ends only its own list, so the plain tags are still tried with the room that
 * is left. The row turns GONE when no chip was added.
 */
package com.torneza.newlink.ui.house.list.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.ui.house.model.BusinessTag;

import java.util.List;

/**
 * One row of a house's tags: its business tags (red) first, then its plain tags (grey), as many
 * as fit in the given width in pixels; the rest are left out.
 */
public class HouseTagView extends LinearLayout {

    public HouseTagView(Context context) {
        this(context, null);
    }

    public HouseTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * maxWidth is in pixels. used sums each chip's width, margin included, so maxWidth - used is
     * the room left. For example, with maxWidth 300 and chips of 120 and 100, a third chip 90 wide
     * gets room 80 and is refused.
     */
    public void setTagList(int maxWidth, List<BusinessTag> businessTags, List<String> tags) {
        removeAllViews();
        int used = 0;
        if (businessTags != null) {
            for (BusinessTag tag : businessTags) {
                int w = add(tag.title, Color.parseColor("#f45455"), maxWidth - used);
                if (w < 0) {
                    break;
                }
                used += w;
            }
        }
        if (tags != null) {
            for (String tag : tags) {
                int w = add(tag, Color.parseColor("#999999"), maxWidth - used);
                if (w < 0) {
                    break;
                }
                used += w;
            }
        }
        // The row is GONE when both lists are null or empty, or when every text in them is null or
        // empty.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    /** Adds the tag if it fits in the room left; its width, or -1 when it does not fit. */
    private int add(String text, int color, int room) {
        // A null or empty text adds no view and returns 0, so the caller keeps going with the same
        // room.
        if (text == null || text.isEmpty()) {
            return 0;
        }
        float d = getResources().getDisplayMetrics().density;
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tv.setTextColor(color);
        tv.setPadding((int) (4 * d), (int) (1 * d), (int) (4 * d), (int) (1 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(Math.max(1, (int) d), color);
        bg.setCornerRadius(2 * d);
        tv.setBackground(bg);
        // Measuring with UNSPECIFIED gives the chip's natural one-line width, padding included.
        tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The 4dp right margin set below is counted here. At density 2, a measured width of 60
        // gives 60 + 8 = 68.
        int width = tv.getMeasuredWidth() + (int) (4 * d);
        // The first chip is added even when it is wider than the room, so a row with any non-empty
        // tag is never left empty. A chip is refused with -1 only once another chip is already in
        // the row.
        if (width > room && getChildCount() > 0) {
            return -1;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = (int) (4 * d);
        addView(tv, lp);
        return width;
    }
}
