package com.cydetec.link.shanghai.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel of texts (the platform's NumberPicker showing the items): one is selected at a
 * time; an empty wheel selects nothing (index -1, item null).
 */
public class WheelView extends NumberPicker {
    private final List<String> mItems = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // the shown texts must be cleared before the range shrinks
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, mItems.size() - 1));
        setDisplayedValues(mItems.isEmpty() ? null : mItems.toArray(new String[0]));
        setValue(0);
    }

    /** Selects the item at position (kept within the items). */
    public void setSeletion(int position) {
        if (!mItems.isEmpty()) {
            setValue(Math.max(0, Math.min(position, mItems.size() - 1)));
        }
    }

    public int getSeletedIndex() {
        return mItems.isEmpty() ? -1 : getValue();
    }

    public String getSeletedItem() {
        return mItems.isEmpty() ? null : mItems.get(getValue());
    }
}
