/*
 * Shows up to three text wheels side by side and reports their selections. Callers pass the column
 * data through one setData overload and optional start positions through setInitSelected, then
 * call bindData, which creates the wheels and fills them left to right. Each column's items are
 * looked up from the current selections of the columns before it, and getSelectItems reads back
 * each wheel's index with its matching item.
 */
package com.cydetec.link.shanghai.support.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.cydetec.link.shanghai.common.view.WheelView;
import com.cydetec.link.shanghai.support.picker.interfaces.IPickerData;
import com.cydetec.link.shanghai.support.picker.interfaces.IWheelData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Up to three wheels side by side (see IPickerData for independent and linked columns). Data and
 * initial positions are set first; bindData() builds the wheels. Turning a wheel refreshes the
 * linked wheels after it, which start again at their first item.
 */
public class MulPickerView extends LinearLayout implements IPickerData<MulPickerView, IWheelData> {

    /** A wheel's selection: its position and item (-1 and null on an empty wheel). */
    public static class SelectItem {
        private final int pos;
        private final IWheelData data;

        SelectItem(int pos, IWheelData data) {
            this.pos = pos;
            this.data = data;
        }

        public int getPos() {
            return pos;
        }

        public IWheelData getData() {
            return data;
        }
    }

    /**
     * After set(), at most one of the flat and linked fields is non-null for the second and third
     * columns; columnItems checks the flat one first.
     */
    private List<IWheelData> mFirst;
    private List<IWheelData> mSecondFlat;
    private List<List<IWheelData>> mSecondLinked;
    private List<IWheelData> mThirdFlat;
    private List<List<List<IWheelData>>> mThirdLinked;
    /**
     * Start positions per column, reused on every bindData until changed; the one- and
     * two-argument forms reset the later columns to 0. Out-of-range values are clamped by
     * WheelView.setSeletion, so 7 on a 3-item wheel selects index 2.
     */
    private final int[] mInit = new int[3];
    /**
     * Wheels in column order; its size is the number of columns last built, which selected() and
     * getSelectItems rely on.
     */
    private final List<WheelView> mWheels = new ArrayList<>();

    public MulPickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MulPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Every setData overload replaces all five fields, so data from an earlier call never lingers
     * in a column the new call leaves out.
     */
    private MulPickerView set(List<IWheelData> first, List<IWheelData> secondFlat, List<List<IWheelData>> secondLinked,
                              List<IWheelData> thirdFlat, List<List<List<IWheelData>>> thirdLinked) {
        mFirst = first;
        mSecondFlat = secondFlat;
        mSecondLinked = secondLinked;
        mThirdFlat = thirdFlat;
        mThirdLinked = thirdLinked;
        return this;
    }

    @Override
    public MulPickerView setData(List<IWheelData> firstItems) {
        return set(firstItems, null, null, null, null);
    }

    @Override
    public MulPickerView setData(List<IWheelData> firstItems, ArrayList<IWheelData> secondItems) {
        return set(firstItems, secondItems, null, null, null);
    }

    @Override
    public MulPickerView setData(List<IWheelData> firstItems, List<List<IWheelData>> secondItems) {
        return set(firstItems, null, secondItems, null, null);
    }

    @Override
    public MulPickerView setData(List<IWheelData> firstItems, List<List<IWheelData>> secondItems, ArrayList<IWheelData> thirdItems) {
        return set(firstItems, null, secondItems, thirdItems, null);
    }

    @Override
    public MulPickerView setData(List<IWheelData> firstItems, ArrayList<IWheelData> secondItems, ArrayList<IWheelData> thirdItems) {
        return set(firstItems, secondItems, null, thirdItems, null);
    }

    @Override
    public MulPickerView setData(List<IWheelData> firstItems, List<List<IWheelData>> secondItems, List<List<List<IWheelData>>> thirdItems) {
        return set(firstItems, null, secondItems, null, thirdItems);
    }

    @Override
    public MulPickerView setData(List<IWheelData> firstItems, ArrayList<IWheelData> secondItems, List<List<List<IWheelData>>> thirdItems) {
        return set(firstItems, secondItems, null, null, thirdItems);
    }

    @Override
    public MulPickerView setInitSelected(int position) {
        return setInitSelected(position, 0, 0);
    }

    @Override
    public MulPickerView setInitSelected(int firstPosition, int secondPosition) {
        return setInitSelected(firstPosition, secondPosition, 0);
    }

    @Override
    public MulPickerView setInitSelected(int firstPosition, int secondPosition, int thirdPosition) {
        mInit[0] = firstPosition;
        mInit[1] = secondPosition;
        mInit[2] = thirdPosition;
        return this;
    }

    /**
     * A third column counts only when a second exists, and null first data builds no columns at
     * all.
     */
    private int columnCount() {
        if (mFirst == null) {
            return 0;
        }
        int count = 1;
        if (mSecondFlat != null || mSecondLinked != null) {
            count++;
            if (mThirdFlat != null || mThirdLinked != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the index selected on a built wheel, or -1 when the column has no wheel yet or its
     * wheel is empty.
     */
    private int selected(int column) {
        return column < mWheels.size() ? mWheels.get(column).getSeletedIndex() : -1;
    }

    /**
     * A null-safe, bounds-checked get, so a -1 selection or a shorter nested list yields null
     * instead of throwing.
     */
    private static <T> T at(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** The items column shows for the current selections of the columns before it. */
    private List<IWheelData> columnItems(int column) {
        List<IWheelData> items;
        if (column == 0) {
            items = mFirst;
        } else if (column == 1) {
            items = mSecondFlat != null ? mSecondFlat : at(mSecondLinked, selected(0));
        } else {
            // Linked third items are indexed by the first selection and then by the second; an
            // empty second wheel (-1) falls back to index 0. Example: first [A,B], second
            // [[a1,a2],[b1]], third [[[x],[y]],[[z]]]. With B selected, the second wheel shows b1
            // and the third shows z.
            items = mThirdFlat != null ? mThirdFlat : at(at(mThirdLinked, selected(0)), Math.max(selected(1), 0));
        }
        // A missing or out-of-range branch becomes an empty wheel rather than a null list.
        return items == null ? Collections.<IWheelData>emptyList() : items;
    }

    private void fill(int column, int position) {
        List<String> texts = new ArrayList<>();
        for (IWheelData d : columnItems(column)) {
            // A null item shows as empty text, so wheel positions stay aligned with the data list.
            texts.add(d == null ? "" : d.getShowText());
        }
        WheelView wheel = mWheels.get(column);
        wheel.setItems(texts);
        wheel.setSeletion(position);
    }

    /** Builds the wheels from the data and the initial positions. */
    public void bindData() {
        removeAllViews();
        mWheels.clear();
        int count = columnCount();
        for (int i = 0; i < count; i++) {
            final int column = i;
            WheelView wheel = new WheelView(getContext());
            // Zero width with weight 1 shares the row equally between the wheels.
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mWheels.add(wheel);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Refills every later column at its first item, in left-to-right order, so a
                    // linked third column reads the second column's reset selection; earlier
                    // columns keep theirs.
                    for (int next = column + 1; next < mWheels.size(); next++) {
                        fill(next, 0);
                    }
                }
            });
        }
        // Filling runs only after all wheels exist and goes in column order, because columnItems
        // for a later column reads the selections of the wheels already filled.
        for (int i = 0; i < count; i++) {
            fill(i, mInit[i]);
        }
    }

    /**
     * Returns one entry per built wheel; each item is looked up again from the current data, so it
     * is null on an empty wheel.
     */
    public SelectItem[] getSelectItems() {
        SelectItem[] result = new SelectItem[mWheels.size()];
        for (int i = 0; i < result.length; i++) {
            int pos = selected(i);
            result[i] = new SelectItem(pos, at(columnItems(i), pos));
        }
        return result;
    }
}
