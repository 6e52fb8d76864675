/*
 * Builds a horizontal row of equal-width text tabs from a title array. setTabTitles rebuilds the
 * row and keeps the previous selection when it still fits. A tap selects its tab before telling
 * the callback. switchToTab marks at most one child selected, so its color list turns that tab
 * blue.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of title tabs; the selected one is marked, a tap is reported to the callback. */
public class TitleTabLayout extends LinearLayout {

    public interface TitleTabCallBack {
        void onTabClick(int index);
    }

    private TitleTabCallBack mCallBack;
    private int mSelected;

    public TitleTabLayout(Context context) {
        this(context, null);
    }

    public TitleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitleTabCallBack(TitleTabCallBack callBack) {
        mCallBack = callBack;
    }

    public void setTabTitles(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // The first matching state set wins, so a selected tab is blue and every other tab
            // gray.
            tab.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}}, new int[] {0xFF3072F6, 0xFF999999}));
            tab.setOnClickListener(v -> {
                switchToTab(index);
                if (mCallBack != null) {
                    mCallBack.onTabClick(index);
                }
            });
            // Zero width with weight 1 splits the row evenly between the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Example: selection 3 with two new titles falls back to tab 0.
        switchToTab(mSelected < titles.length ? mSelected : 0);
    }

    public void switchToTab(int index) {
        mSelected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getSelectedTab() {
        return mSelected;
    }
}
