/*
 * Builds the drawer filter in code: a scrolling column of group sections above a reset and a
 * confirm button. The FilterBean given to initViewWithData is the only state of the picks: taps
 * flip each option's selected flag in it, and render rebuilds every row from it. Confirm copies
 * the picks into a history keyed by group key, which initViewWithData applies again when groups
 * are loaded anew, and then passes the parameters and the picked options to the listener.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.map.bean.map.FilterBean;
import com.cydetec.link.house.map.itf.OnMapFilterFinishListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map's side filter (in the drawer): one section a filter group, its options tapped on and off
 * (one at a time unless the group is multiple), a reset and a confirm button. Confirm hands the
 * listener the request parameters (key to the picked values joined by commas) and the picked options.
 */
public class BaseSlidingFilterView extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#3072F6");
    private static final int NORMAL_COLOR = Color.parseColor("#222222");

    private final LinearLayout mSections;
    private FilterBean mFilterBean;
    private OnMapFilterFinishListener mListener;
    /** Picks confirmed last time, kept across a reload of the filter data: key to values. */
    private final Map<String, List<String>> mHistory = new HashMap<>();

    public BaseSlidingFilterView(Context context) {
        this(context, null);
    }

    public BaseSlidingFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        mSections = new LinearLayout(context);
        mSections.setOrientation(VERTICAL);
        scrollView.addView(mSections);
        // Height 0 with weight 1 lets the scroll area take all the height left after the button
        // row, so the buttons stay at the bottom however many groups there are.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        Button reset = new Button(context);
        reset.setText("重置");
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only unpicks the shown options; the history and the listener are left
                // alone until confirm.
                clearFilterOptions();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        bottom.addView(reset, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bottom.addView(confirm, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnMapFilterFinishListener(OnMapFilterFinishListener listener) {
        mListener = listener;
    }

    /** Shows the groups of the filter (none for null), with the options confirmed last time picked. */
    public void initViewWithData(FilterBean filterBean) {
        mFilterBean = filterBean;
        if (mFilterBean != null) {
            for (FilterBean.Section section : mFilterBean.sections) {
                // Picks are matched by group key and option value, not by object, so a newly
                // parsed filter with the same keys and values gets the last confirmed picks back;
                // options not in the history are unpicked.
                List<String> picked = mHistory.get(section.key);
                for (FilterBean.Option option : section.options) {
                    option.selected = picked != null && picked.contains(option.value);
                }
            }
        }
        render();
    }

    public FilterBean getFilterBean() {
        return mFilterBean;
    }

    /** Unpicks every option. */
    public void clearFilterOptions() {
        // The history is kept, so a later load through initViewWithData brings back the last
        // confirmed picks.
        if (mFilterBean != null) {
            for (FilterBean.Section section : mFilterBean.sections) {
                for (FilterBean.Option option : section.options) {
                    option.selected = false;
                }
            }
        }
        render();
    }

    /** Forgets the options confirmed before. */
    public void clearHistory() {
        mHistory.clear();
    }

    /** Picks or unpicks an option of a group, as a tap on it does. */
    public void toggle(FilterBean.Section section, FilterBean.Option option) {
        boolean select = !option.selected;
        // In a single-choice group a new pick first unpicks the others; unpicking never touches
        // other options. Example: options A and B with A picked; a tap on B leaves only B picked,
        // a second tap on B leaves none.
        if (select && !section.multi) {
            for (FilterBean.Option o : section.options) {
                o.selected = false;
            }
        }
        option.selected = select;
        render();
    }

    /** The request parameters of the picks: each group's key to its picked values joined by commas. */
    public Map<String, String> getFilterParams() {
        // LinkedHashMap keeps the groups in their shown order, and a group with no pick adds no
        // key. Example: group key room with values 1 and 2 picked gives room mapped to "1,2". If
        // two groups share a key, the later one's entry replaces the earlier.
        Map<String, String> params = new LinkedHashMap<>();
        if (mFilterBean == null) {
            return params;
        }
        for (FilterBean.Section section : mFilterBean.sections) {
            List<String> values = new ArrayList<>();
            for (FilterBean.Option option : section.options) {
                if (option.selected) {
                    values.add(option.value);
                }
            }
            if (!values.isEmpty()) {
                params.put(section.key, TextUtils.join(",", values));
            }
        }
        return params;
    }

    /** Confirms the picks: they are remembered and handed to the listener. */
    public void confirm() {
        List<FilterBean.Option> all = new ArrayList<>();
        // The history is rebuilt from scratch, so confirming with nothing picked empties it.
        mHistory.clear();
        if (mFilterBean != null) {
            for (FilterBean.Section section : mFilterBean.sections) {
                List<String> values = new ArrayList<>();
                for (FilterBean.Option option : section.options) {
                    if (option.selected) {
                        all.add(option);
                        values.add(option.value);
                    }
                }
                if (!values.isEmpty()) {
                    mHistory.put(section.key, values);
                }
            }
        }
        if (mListener != null) {
            // The parameters are built from the same selected flags, so they match the options in
            // all.
            mListener.onFinishFilter(getFilterParams(), all);
        }
    }

    private void render() {
        // Every call throws away and rebuilds all section views; this is how each load, toggle and
        // reset reaches the screen.
        mSections.removeAllViews();
        if (mFilterBean == null) {
            return;
        }
        int pad = UIUtils.dip2px(getContext(), 10);
        for (final FilterBean.Section section : mFilterBean.sections) {
            TextView title = new TextView(getContext());
            title.setText(section.title);
            title.setPadding(pad, pad, pad, pad / 2);
            mSections.addView(title);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            for (final FilterBean.Option option : section.options) {
                TextView tv = new TextView(getContext());
                tv.setText(option.name);
                tv.setPadding(pad, pad / 2, pad, pad / 2);
                tv.setSelected(option.selected);
                tv.setTextColor(option.selected ? SELECTED_COLOR : NORMAL_COLOR);
                // The handler holds the section and option objects themselves, so a tap changes
                // the model directly and render then redraws from it.
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(section, option);
                    }
                });
                row.addView(tv);
            }
            mSections.addView(row);
        }
    }
}
