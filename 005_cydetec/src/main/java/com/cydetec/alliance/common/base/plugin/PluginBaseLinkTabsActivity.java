/*
 * Base activity for screens built around a FragmentTabHost at android.R.id.tabhost: onCreate sets
 * the subclass layout, binds the host to the support fragment manager and registers this activity
 * for tab changes. Subclasses add tabs after super.onCreate, either from a label and icon put into
 * the bottom tab view or from their own indicator view, and switch tabs by index.
 */
package com.cydetec.alliance.common.base.plugin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.view.FragmentTabHost;

public abstract class PluginBaseLinkTabsActivity extends PluginBaseActivity implements TabHost
        .OnTabChangeListener {
    protected FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup方法必须在addTab之前被调用
        mTabHost.setup(this, getSupportFragmentManager());
        mTabHost.setOnTabChangedListener(this);
    }

    protected abstract int getLayoutResId();

    @Override
    public void onTabChanged(String tabId) {
    }

    /**
     * 传入的Fragment的查找标签将由Class.getName()得到
     */
    public void addTab(Fragment fragment, String label, int iconId) {
        // Two tabs with the same fragment class get the same tag here; use the overload that takes
        // a tag to tell them apart.
        addTab(fragment, intTabView(label, iconId));
    }

    public void addTab(Fragment fragment, View view) {
        addTab(fragment, fragment.getClass().getName(), view);
    }

    public void addTab(Fragment fragment, String tag, View view) {
        // Needs mTabHost to be set up, so tabs can be added only after onCreate.
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(view), fragment);
    }

    private View intTabView(String label, int iconId) {
        // Inflated with no parent because the tab host attaches the view as the tab's indicator.
        View v = LayoutInflater.from(this).inflate(R.layout.view_tab_bottom, null);
        ImageView icon = (ImageView) v.findViewById(R.id.iv_tab);
        TextView text = (TextView) v.findViewById(R.id.tv_tab);
        text.setText(label);
        icon.setImageResource(iconId);
        return v;
    }

    protected int getCurrentIndex() {
        return mTabHost.getCurrentTab();
    }

    protected void setCurrentIndex(int index) {
        mTabHost.setCurrentTab(index);
    }

}
