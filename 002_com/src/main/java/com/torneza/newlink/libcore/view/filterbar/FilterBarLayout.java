package com.torneza.newlink.libcore.view.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs over a list. Each tab shows the filter's name or its chosen value; the
 * open tab is highlighted. Clicks go to the OnTabClickListener, which opens that tab's panel.
 */
public class FilterBarLayout extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int position, boolean open);
    }

    private final List<TextView> mTabs = new ArrayList<>();
    private OnTabClickListener mOnTabClickListener;
    private int mOpenTab = -1;

    public FilterBarLayout(Context context) {
        this(context, null);
    }

    public FilterBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTabs(String[] titles) {
        removeAllViews();
        mTabs.clear();
        mOpenTab = -1;
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setTextColor(0xff333333);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean open = mOpenTab != position;
                    setOpenTab(open ? position : -1);
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClick(position, open);
                    }
                }
            });
            mTabs.add(tab);
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public TextView getTab(int position) {
        return mTabs.get(position);
    }

    public void setTabText(int position, CharSequence text) {
        mTabs.get(position).setText(text);
    }

    /** -1 closes every tab. */
    public void setOpenTab(int position) {
        mOpenTab = position;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTextColor(i == position ? 0xff00ae66 : 0xff333333);
        }
    }

    public int getOpenTab() {
        return mOpenTab;
    }
}
