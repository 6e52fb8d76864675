/*
 * Swaps fragments in one container as tabs change. addTab records each tab's fragment and gives
 * TabHost an empty placeholder view. onTabChanged and onAttachedToWindow both go through
 * doTabChanged, which detaches the previous fragment and adds or reattaches the new one. mLastTab
 * holds the shown tab between calls. An outside listener set with setOnTabChangedListener is told
 * after the swap, because the host stays TabHost's own listener.
 */
package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragment instances, shown in android.R.id.tabcontent: the selected
 * tab's fragment is attached (added the first time), the others detached. setup must run before
 * addTab; the layout holds android.R.id.tabs and android.R.id.tabcontent.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * added tells doTabChanged whether to add the fragment to the manager or to reattach it.
     */
    static final class TabInfo {
        final String tag;
        final Fragment fragment;
        boolean added;

        TabInfo(String tag, Fragment fragment) {
            this.tag = tag;
            this.fragment = fragment;
        }
    }

    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId = android.R.id.tabcontent;
    private OnTabChangeListener mOnTabChangeListener;
    private TabInfo mLastTab;

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager) {
        // TabHost.setup looks up android.R.id.tabs and android.R.id.tabcontent; TabHost.addTab
        // refuses to work without it.
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        // Goes to the super method because the override below only stores an outside listener.
        super.setOnTabChangedListener(this);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup(context, manager);
        // Set after setup, so it replaces the default tabcontent container.
        mContainerId = containerId;
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Fragment fragment) {
        // TabHost needs a content view for each tab; an empty zero-size view is given, because the
        // fragment provides what is shown.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        // Must be recorded before addTab, because adding the first tab selects it and fires
        // onTabChanged, which looks the tag up in mTabs.
        mTabs.add(new TabInfo(tabSpec.getTag(), fragment));
        addTab(tabSpec);
    }

    /** The fragment of the selected tab, or null. */
    public Fragment getCurrentFragment() {
        return mLastTab == null ? null : mLastTab.fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction ft = doTabChanged(tabId, null);
        if (ft != null) {
            // commitAllowingStateLoss lets a switch go through even after the activity has saved
            // its state, at the cost of that change missing from the saved state.
            ft.commitAllowingStateLoss();
        }
        // The outside listener runs after the transaction is committed, which may be before it has
        // executed.
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
                break;
            }
        }
        // An unknown tag, a reselected tab, or a host before setup changes nothing, and the given
        // transaction (or null) is returned.
        if (newTab == null || mLastTab == newTab || mFragmentManager == null) {
            return ft;
        }
        if (ft == null) {
            ft = mFragmentManager.beginTransaction();
        }
        // Detach keeps the fragment and its state in the manager, so switching back only
        // reattaches it.
        if (mLastTab != null && mLastTab.added) {
            ft.detach(mLastTab.fragment);
        }
        if (!newTab.added) {
            // Added under the tab's tag so the manager can find it by tag.
            ft.add(mContainerId, newTab.fragment, newTab.tag);
            newTab.added = true;
        } else {
            ft.attach(newTab.fragment);
        }
        mLastTab = newTab;
        return ft;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows the current tab's fragment once attached. If onTabChanged already showed it,
        // doTabChanged returns null and nothing runs. executePendingTransactions performs the add
        // at once.
        FragmentTransaction ft = doTabChanged(getCurrentTabTag(), null);
        if (ft != null) {
            ft.commitAllowingStateLoss();
            // mFragmentManager is non-null here, since doTabChanged returns a transaction only
            // after checking it.
            mFragmentManager.executePendingTransactions();
        }
    }
}
