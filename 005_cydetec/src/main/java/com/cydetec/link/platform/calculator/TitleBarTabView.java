/*
 * A vertical container holding one horizontal row of text tabs, each tab a title above a thin
 * indicator bar. Colors and text size come from styled attributes with fallback values, and
 * setTabView appends one tab per title. A click or a call to setCurrentTab runs switchMenu, which
 * recolors every tab and notifies the listeners with the selected index.
 */
package com.cydetec.link.platform.calculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:标题栏选项卡控件
 */

public class TitleBarTabView extends LinearLayout {
    /**
     * Receives the index of the tab that became selected; it is called on every selection, even
     * when that tab was already current.
     */
    public interface TabCheckListener {
        void onTabChecked(int position);
    }

    private LinearLayout mTabMenuView;
    /**
     * Stays -1 until a tab is selected; switchMenu never sets it back, so isShowing stays true
     * after the first selection.
     */
    private int mCurrentTabPosition = -1;

    private int mTextSelectedColor = 0xff890c85;
    private int mTextUnselectedColor = 0xff111111;
    /**
     * Without the attributes these stay 0, a fully transparent color, so the indicators are then
     * invisible.
     */
    private int mMenuSelectedColor;
    private int mMenuUnselectedColor;
    /**
     * The fallback of 14 is used as pixels, since the size is later applied with COMPLEX_UNIT_PX.
     */
    private int mMenuTextSize = 14;
    private List<TabCheckListener> mListenerList = new ArrayList<>();

    public TitleBarTabView(Context context) {
        // Chains through the two-argument constructor with null attributes, so every field takes
        // its fallback value.
        this(context, null);
    }


    public TitleBarTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBarTabViewView);
        mTextSelectedColor = ta.getColor(R.styleable.TitleBarTabViewView_tabTextSelectedColor, mTextSelectedColor);
        mTextUnselectedColor = ta.getColor(R.styleable.TitleBarTabViewView_tabTextUnSelectedColor, mTextUnselectedColor);
        int tabBackground = ta.getColor(R.styleable.TitleBarTabViewView_titleTabBackground, Color.TRANSPARENT);
        mMenuTextSize = ta.getDimensionPixelSize(R.styleable.TitleBarTabViewView_tabTextSize, mMenuTextSize);
        mMenuSelectedColor = ta.getColor(R.styleable.TitleBarTabViewView_menuSelectedColor, mMenuSelectedColor);
        mMenuUnselectedColor = ta.getColor(R.styleable.TitleBarTabViewView_menuUnselectedColor, mMenuUnselectedColor);
        ta.recycle();

        mTabMenuView = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mTabMenuView.setOrientation(HORIZONTAL);
        mTabMenuView.setBackgroundColor(tabBackground);
        mTabMenuView.setGravity(Gravity.CENTER);
        mTabMenuView.setLayoutParams(lp);
        // Index 0 keeps the tab row first in this vertical layout; switchMenu only walks this
        // row's children.
        addView(mTabMenuView, 0);
    }

    public TitleBarTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Appends tabs without clearing, so a second call adds duplicates after the existing tabs.
     */
    public void setTabView(@NonNull List<String> titles) {
        for (int i = 0; i < titles.size(); i++) {
            addTab(titles, i);
        }
    }

    /**
     * Builds one tab as a vertical LinearLayout with the title at child 0 and the indicator at
     * child 1. switchMenu relies on this order when it casts the children.
     */
    private void addTab(@NonNull List<String> titles, final int position) {
        final LinearLayout tabButton = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabButton.setOrientation(VERTICAL);

        lp1.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_10), 0, getResources().getDimensionPixelSize(R.dimen.margin_10), 0);
        tabButton.setLayoutParams(lp1);

        final TextView tab_title = new TextView(getContext());
        tab_title.setSingleLine();
        tab_title.setEllipsize(TextUtils.TruncateAt.END);
        tab_title.setGravity(Gravity.CENTER);
        tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        tab_title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(getContext(), 45)));
        tab_title.setTextColor(mTextUnselectedColor);
        tab_title.setText(titles.get(position));

        View indicator = new View(getContext());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.margin_2));
        lp2.gravity = Gravity.BOTTOM;
        indicator.setLayoutParams(lp2);
        indicator.setBackgroundColor(mMenuUnselectedColor);

        tabButton.addView(tab_title);
        tabButton.addView(indicator);

        tabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped and the selection does
                // not change.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                switchMenu(tabButton);
            }
        });

        mTabMenuView.addView(tabButton);
    }

    public boolean isShowing() {
        return mCurrentTabPosition != -1;
    }

    /**
     * An out-of-range position gives a null child that matches no tab, so all tabs turn
     * unselected, no listener fires and mCurrentTabPosition keeps its old value.
     */
    public void setCurrentTab(int position) {
        View view = mTabMenuView.getChildAt(position);
        switchMenu(view);
    }

    private void switchMenu(View tabButton) {
        for (int i = 0; i < mTabMenuView.getChildCount(); i++) {
            final TextView title = (TextView) ((LinearLayout) (mTabMenuView.getChildAt(i))).getChildAt(0);
            final View indicate = ((LinearLayout) (mTabMenuView.getChildAt(i))).getChildAt(1);
            if (tabButton == mTabMenuView.getChildAt(i)) {
                mCurrentTabPosition = i;
                title.setTextColor(mTextSelectedColor);
                indicate.setBackgroundColor(mMenuSelectedColor);
                // Listeners run inside the loop, before later tabs are recolored, and null entries
                // are skipped.
                for (TabCheckListener listener : mListenerList) {
                    if (listener != null) {
                        listener.onTabChecked(i);
                    }
                }
            } else {
                title.setTextColor(mTextUnselectedColor);
                indicate.setBackgroundColor(mMenuUnselectedColor);
            }
        }
    }


    public void addTabCheckListener(TabCheckListener listener) {
        // A listener added twice is called twice for each selection.
        this.mListenerList.add(listener);
    }
}
