/*
 * Shows one fragment per tab in a container. setup finds or builds the tab views and records the
 * FragmentManager, and addTab stores a tag-to-fragment pair. Each tab change runs doTabChanged,
 * which hides the previous fragment and adds or shows the new one in a single transaction. setup
 * must run before addTab, since addTab reads mContext and the switch uses mFragmentManager. A
 * listener given through setOnTabChangedListener is called after the switch.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs show fragment instances: the selected tab's fragment is attached in the
 * content frame (android.R.id.tabcontent), the others detached. Built on the tab widget of the
 * layout (android.R.id.tabs); without one it makes its own.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * Tabs in the order added; their tags are matched against TabHost's current tag.
     */
    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    /**
     * The caller's listener. The host itself stays registered with TabHost so that it can switch
     * fragments first.
     */
    private OnTabChangeListener mOnTabChangeListener;
    /**
     * Tab whose fragment is currently shown; null before the first switch.
     */
    private TabInfo mLastTab;
    /**
     * Set once the view is attached to a window; before that, only the first addTab switches
     * fragments.
     */
    private boolean mAttached;

    static final class TabInfo {
        final String tag;
        final Fragment fragment;

        TabInfo(String tag, Fragment fragment) {
            this.tag = tag;
            this.fragment = fragment;
        }
    }

    /**
     * TabHost needs a content view for each tab. An empty, zero-size view is given because the
     * fragment supplies the real content.
     */
    static class DummyTabFactory implements TabContentFactory {
        private final Context mContext;

        DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When the layout has no android.R.id.tabs, builds a vertical layout with a tab widget above a
     * weight-1 content frame, carrying the ids that TabHost.setup looks up.
     */
    private void ensureHierarchy(Context context) {
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            addView(ll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TabWidget tw = new TabWidget(context);
            tw.setId(android.R.id.tabs);
            tw.setOrientation(TabWidget.HORIZONTAL);
            ll.addView(tw, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
            FrameLayout fl = new FrameLayout(context);
            fl.setId(android.R.id.tabcontent);
            ll.addView(fl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setup(Context context, FragmentManager manager) {
        setup(context, manager, android.R.id.tabcontent);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        ensureHierarchy(context);
        // super.setup runs after ensureHierarchy so that the widget and frame exist when TabHost
        // looks them up.
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Fragment fragment) {
        tabSpec.setContent(new DummyTabFactory(mContext));
        TabInfo info = new TabInfo(tabSpec.getTag(), fragment);
        mTabs.add(info);
        addTab(tabSpec);
        // Switches at once for the first tab, which TabHost makes current, or for any tab added
        // after attachment. The commit is allowed even after state has been saved.
        if (mAttached || mTabs.size() == 1) {
            FragmentTransaction ft = doTabChanged(getCurrentTabTag(), null);
            if (ft != null) {
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commitAllowingStateLoss();
            }
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    private FragmentTransaction doTabChanged(String tag, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo t : mTabs) {
            if (t.tag.equals(tag)) {
                newTab = t;
            }
        }
        // An unknown tag, or reselecting the tab already shown, returns the passed transaction
        // untouched, which may be null. With duplicate tags, the tab added last wins.
        if (newTab == null || mLastTab == newTab) {
            return ft;
        }
        // an add still pending (the first tab's, made in onCreate) would leave that fragment shown
        mFragmentManager.executePendingTransactions();
        if (ft == null) {
            ft = mFragmentManager.beginTransaction();
        }
        // Fragments are hidden and shown rather than removed, so each keeps its view and state
        // between switches.
        if (mLastTab != null && mLastTab.fragment.isAdded()) {
            ft.hide(mLastTab.fragment);
        }
        if (!newTab.fragment.isAdded()) {
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        mLastTab = newTab;
        return ft;
    }
}
