/*
 * Maps each of the four business tabs to a tab label, a fragment-manager tag and a BusinessType,
 * and builds the fragment shown under that tab. BusinessMainFragment reads the labels and tags to
 * create and find its child fragments. It stores each tab's title-bar view holder here and later
 * reads it back to clear that tab's red point.
 */
package com.cydetec.alliance.business.fragment;

import android.support.v4.app.Fragment;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;

import java.util.HashMap;
import java.util.Map;

public enum BusinessFragmentFactory {
    CHUSHOU("出售", "customer_chushou_tag", BusinessType.CHUSHOU),
    CHUZU("出租", "business_chuzu_tag", BusinessType.CHUZU),
    QIUGOU("求购", "customer_qiugou_tag", BusinessType.QIUGOU),
    QIUZU("求租", "customer_qiuzu_tag", BusinessType.QIUZU);

    ;
    protected String tabText;
    protected String tag;
    protected BusinessType businessType;
    /**
     * This value lives on the enum constant, so it is shared by every user of that constant; it
     * stays null until BusinessMainFragment.initTabsTitle stores it.
     */
    private TabsTitleBar.ViewHolder tabViewHolder;

    BusinessFragmentFactory(String tabText, String tag, BusinessType businessType) {
        this.tabText = tabText;
        this.tag = tag;
        this.businessType = businessType;
    }

    public String getTabText() {
        return tabText;
    }

    public String getTag() {
        return tag;
    }

    public BusinessType getType() {
        return businessType;
    }

    public TabsTitleBar.ViewHolder getTabViewHolder() {
        return tabViewHolder;
    }

    public void setTabViewHolder(TabsTitleBar.ViewHolder tabViewHolder) {
        this.tabViewHolder = tabViewHolder;
    }

    public Fragment generateNewFragment() {
        return generateNewFragment(new HashMap<String, String>());
    }

    /**
     * Writes the type code into the given map, so the caller's map is changed;
     * BusinessGroupFragment.newInstance then copies that map into the fragment arguments.
     */
    public Fragment generateNewFragment(Map<String, String> params) {
        params.put("shangjiTypeCode", String.valueOf(businessType.getTypeValue()));
        return BusinessGroupFragment.newInstance(businessType, params);
    }

    private static final String CUSTOMER_CHUSHOU_TAG = "customer_chushou_tag";
    private static final String CUSTOMER_QIUZU_TAG = "customer_qiuzu_tag";
    private static final String CUSTOMER_QIUSGOU_TAG = "customer_qiugou_tag";
    private static final String BUSINESS_CHUZU_TAG = "business_chuzu_tag";
}
