package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of sort tabs. Tapping the selected tab turns its order around (ascending / descending);
 * tapping another selects it with the default order. The listener hears the tab and whether the
 * change came from a tap (setData reports the initially selected tab without a tap).
 */
public class SortBarLayout extends LinearLayout {

    public static class SortTabEntity {
        public String title;
        public String value;
        public boolean isSelected;
        public boolean isAsc;
        public int position;

        public SortTabEntity(String title, String value, boolean isSelected, boolean isAsc, int position) {
            this.title = title;
            this.value = value;
            this.isSelected = isSelected;
            this.isAsc = isAsc;
            this.position = position;
        }
    }

    public interface OnClickTabListener {
        void onClickTab(int position, SortTabEntity tabEntity, boolean isClick);
    }

    private final List<SortTabEntity> mTabs = new ArrayList<>();
    private OnClickTabListener mListener;
    private int mIconLeftMargin;
    private float mTextSize = 14;
    private boolean mDefaultAsc = true;

    public SortBarLayout(Context context) {
        this(context, null);
    }

    public SortBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SortBarLayout setIconLeftMargin(int dp) {
        mIconLeftMargin = dp;
        return this;
    }

    public SortBarLayout setTabTextSize(float sp) {
        mTextSize = sp;
        return this;
    }

    public SortBarLayout setDefaultAsc(boolean asc) {
        mDefaultAsc = asc;
        return this;
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        mListener = listener;
    }

    public void setData(List<SortTabEntity> tabs) {
        mTabs.clear();
        if (tabs != null) {
            mTabs.addAll(tabs);
        }
        render();
        for (SortTabEntity tab : mTabs) {
            if (tab.isSelected && mListener != null) {
                mListener.onClickTab(tab.position, tab, false);
            }
        }
    }

    public void clickTab(int index) {
        SortTabEntity tab = mTabs.get(index);
        if (tab.isSelected) {
            tab.isAsc = !tab.isAsc;
        } else {
            for (SortTabEntity t : mTabs) {
                t.isSelected = false;
            }
            tab.isSelected = true;
            tab.isAsc = mDefaultAsc;
        }
        render();
        if (mListener != null) {
            mListener.onClickTab(tab.position, tab, true);
        }
    }

    private void render() {
        removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            SortTabEntity tab = mTabs.get(i);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            tv.setCompoundDrawablePadding((int) (mIconLeftMargin * getResources().getDisplayMetrics().density / 3));
            tv.setText(tab.title + (tab.isSelected ? (tab.isAsc ? " ↑" : " ↓") : ""));
            tv.setSelected(tab.isSelected);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTab(index);
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
