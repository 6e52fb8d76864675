/*
 * Base activity for screens built on a FragmentTabHost: subclasses supply the layout and add their
 * tabs, and the base wires up the host. onCreate sets the layout, finds the host under
 * android.R.id.tabhost and sets it up with the support fragment manager. Only then does it call
 * initTabs, so tabs are always added to a host that is ready. The tab-change listener is
 * registered last. The addTab overloads all lead to the three-argument form, which registers a
 * fragment under a tag with an indicator view.
 */
package com.telreza.fxb.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telreza.fxb.R;
import com.telreza.fxb.ui.base.BaseActivity;
import com.torneza.newlink.libcore.view.FragmentTabHost;

public abstract class BaseTabsActivity extends BaseActivity
        implements TabHost.OnTabChangeListener {

    /**
     * Null until onCreate runs; every helper below dereferences it.
     */
    protected FragmentTabHost mTabHost;

    /**
     * The layout must contain a FragmentTabHost with the id android.R.id.tabhost; otherwise the
     * lookup returns null and setup throws a NullPointerException.
     */
    protected abstract
    @LayoutRes
    int getLayoutResId();

    protected abstract void initTabs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager());
        initTabs();
        mTabHost.setOnTabChangedListener(this);
    }

    /**
     * Colour state list resource used for tab labels; override it to restyle the labels.
     */
    protected int getTextColor() {
        return R.color.tab_bottom_selector;
    }

    /**
     * Empty hook; subclasses override it to react to tab switches.
     */
    @Override
    public void onTabChanged(String s) {

    }


    public void addTab(Fragment fragment, String tabText, int iconID) {
        addTab(fragment, intTabView(tabText, iconID));
    }


    public void addTab(Fragment fragment, View view) {
        // Uses the fragment's class name as the tab tag, for example the fully qualified name of
        // MessageListFragment.
        addTab(fragment, fragment.getClass().getName(), view);
    }

    public void addTab(Fragment fragment, String tag, View view) {
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(view), fragment);
    }

    /**
     * Inflates view_tab_bottom with no parent and fills its text, text colour and icon.
     */
    private View intTabView(String tabText, int tabIconID) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.view_tab_bottom, null);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
        tv_tab.setTextColor(getResources().getColorStateList(getTextColor()));
        tv_tab.setText(tabText);
        iv_tab.setImageResource(tabIconID);
        return view;
    }

    protected void setDividerDrawable(Drawable divider) {
        mTabHost.getTabWidget().setDividerDrawable(divider);
    }

    protected int getCurrentTab() {
        return mTabHost.getCurrentTab();
    }

    protected void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    public int getTabCount() {
        return mTabHost.getTabWidget().getTabCount();
    }

}
