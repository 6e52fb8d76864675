/*
 * Defines the grouped house-source tabs: each constant carries a tab label, a fragment tag, a
 * numeric dealType and a page id, and returns them through overrides that all read the shared
 * protected fields. generateNewFragment picks a fragment from dealType, not from the constant's
 * position. Declaration order is buy, rent, new house, xin xuan, apartment, so the ordinal and
 * dealType differ for the last two (ordinal 3 has dealType 5, ordinal 4 has dealType 4). Fragments
 * are built with the application context from LibConfig, so callers do not pass a context.
 */
package com.cydetec.link.house;

import android.support.v4.app.Fragment;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;

import java.util.Collections;

public enum HouseGroupedFragmentFactory {
    /**
     * Each constant's overrides return the fields set by the shared constructor, so changing a
     * label or tag means editing only the constructor arguments.
     */
    AGENT_BUY("买卖", "house_source_grouped_tag_buy", 1, "ershoufang/liebiao") {
        @Override
        String getTabText() {
            return tabText;
        }

        @Override
        String getTag() {
            return tag;
        }

        @Override
        String getPageId() {
            return pageId;
        }
    }, ANENT_RENT("租赁", "house_source_grouped_tag_rent", 2, "zulinfang/liebiao") {
        @Override
        String getTabText() {
            return tabText;
        }

        @Override
        String getTag() {
            return tag;
        }

        @Override
        String getPageId() {
            return pageId;
        }
    }, ANENT_NEW_HOUSE("新房", "house_source_grouped_tag_new_house", 3, "xinfang/liebiao") {
        @Override
        String getTabText() {
            return tabText;
        }

        @Override
        String getTag() {
            return tag;
        }

        @Override
        String getPageId() {
            return pageId;
        }
    }, ANENT_XIN_XUAN("新房", "house_source_grouped_tag_xin_xuan", 5, "xinxuan/liebiao") {
        @Override
        String getTabText() {
            return tabText;
        }

        @Override
        String getTag() {
            return tag;
        }

        @Override
        String getPageId() {
            return pageId;
        }
    }, ANENT_APARTMENT("公寓", "house_source_grouped_tag_apartment", 4, "gongyufang/liebiao") {
        @Override
        String getTabText() {
            return tabText;
        }

        @Override
        String getTag() {
            return tag;
        }

        @Override
        String getPageId() {
            return pageId;
        }
    };


    /**
     * These strings hold the same values as the tag arguments given to the constants above; a tag
     * changed in one place must be changed in the other to keep them equal.
     */
    private static final String GROUPED_TAG_BUY = "house_source_grouped_tag_buy";
    private static final String GROUPED_TAG_RENT = "house_source_grouped_tag_rent";
    private static final String GROUPED_TAG_NEW_HOUSE = "house_source_grouped_tag_new_house";
    private static final String GROUPED_TAG_XIN_XUAN = "house_source_grouped_tag_xin_xuan";
    private static final String GROUPED_TAG_APARTMENT = "house_source_grouped_tag_apartment";


    abstract String getPageId();

    abstract String getTabText();

    abstract String getTag();

    protected String tabText;
    protected String tag;
    protected int dealType;
    protected String pageId;

    HouseGroupedFragmentFactory(String tabText, String tag, int dealType, String pageId) {
        this.tabText = tabText;
        this.tag = tag;
        this.dealType = dealType;
        this.pageId = pageId;
    }

    /**
     * Chooses by dealType: 3 builds the new-house list, 5 the xin xuan list, 4 the rent channel, 2
     * the multi-rent fragment, and any other value falls to the grouped fragment; for example
     * AGENT_BUY with dealType 1 matches no branch and reaches the last line.
     */
    Fragment generateNewFragment() {
        if (dealType == 3) {
            return FragmentRouterUtil.createNewHouseListFragment(LibConfig.getContext());
        } else if (dealType == 5) {
            return FragmentRouterUtil.createXinxuanHouseListFragment(LibConfig.getContext());
        } else if (dealType == 4) {
            return FragmentRouterUtil.createRentChannelFragment(LibConfig.getContext());
        } else if (dealType == 2) {
            return FragmentRouterUtil.createMultiRentFragment(LibConfig.getContext());
        }
        // Only dealTypes with no branch above get here, and they are given an empty, immutable
        // parameter map.
        return HouseSourceGroupedFragment.newInstanceWithParameters(dealType, Collections.<String, String>emptyMap());
    }
}
