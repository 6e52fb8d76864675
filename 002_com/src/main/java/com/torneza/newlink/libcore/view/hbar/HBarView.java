package com.torneza.newlink.libcore.view.hbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Horizontal bar chart of one group (h_bar_view_item): a title row, then one row per item with
 * its name, a bar as long as its share of the group's largest value, and its value text. Bar
 * colours come from HBarHandler (largest, smallest, others).
 */
public class HBarView extends LinearLayout {

    /** One bar. */
    public interface IHBarData {
        String getBarName();

        /** The bar's length is this value over the group's largest. */
        float getBarValue();

        String getBarValueText();

        boolean isBarMax();

        boolean isBarMin();
    }

    private final LinearLayout mTitleRow;
    private final LinearLayout mBars;

    public HBarView(Context context) {
        this(context, null);
    }

    public HBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleRow = new LinearLayout(context);
        mTitleRow.setVisibility(GONE);
        addView(mTitleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBars = new LinearLayout(context);
        mBars.setOrientation(VERTICAL);
        addView(mBars, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Column titles of the group, left to right (e.g. the area and the unit). */
    public void setTitle(List<String> titles) {
        mTitleRow.removeAllViews();
        if (titles == null || titles.isEmpty()) {
            mTitleRow.setVisibility(GONE);
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setTextSize(12);
            tv.setGravity(i == titles.size() - 1 && i > 0 ? Gravity.END : Gravity.START);
            mTitleRow.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        mTitleRow.setVisibility(VISIBLE);
    }

    public void setData(List<? extends IHBarData> list) {
        mBars.removeAllViews();
        if (list == null) {
            return;
        }
        float max = 0;
        for (IHBarData d : list) {
            max = Math.max(max, d.getBarValue());
        }
        for (IHBarData d : list) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(getContext());
            name.setText(d.getBarName());
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
            LinearLayout track = new LinearLayout(getContext());
            float share = max > 0 ? Math.max(0, d.getBarValue()) / max : 0;
            View bar = new View(getContext());
            bar.setBackgroundColor(HBarHandler.getBarColor(d.isBarMax(), d.isBarMin()));
            track.addView(bar, new LayoutParams(0, 24, share));
            track.setWeightSum(1);
            row.addView(track, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
            TextView value = new TextView(getContext());
            value.setText(TextUtils.isEmpty(d.getBarValueText()) ? "--" : d.getBarValueText());
            value.setGravity(Gravity.END);
            row.addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
            mBars.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public int getBarCount() {
        return mBars.getChildCount();
    }
}
