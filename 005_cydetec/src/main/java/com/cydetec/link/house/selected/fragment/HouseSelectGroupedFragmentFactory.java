/*
 * Enum with one constant per list type; each holds a tab label, a fragment tag and the delType
 * given to HouseSelectGroupedFragment. generateFragmentWithSelectItems builds that fragment for
 * the constant, with no outer parameters and an empty city code.
 */
package com.cydetec.link.house.selected.fragment;

import android.support.v4.app.Fragment;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

public enum HouseSelectGroupedFragmentFactory {

    AGENT_BUY("买卖", "house_select_grouped_tag_buy", 1) {
        @Override
        public String getTabText() {
            return tabText;
        }

        @Override
        public String getTag() {
            return tag;
        }
    },

    ANENT_RENT("租赁", "house_select_grouped_tag_rent", 2) {
        @Override
        public String getTabText() {
            return tabText;
        }

        @Override
        public String getTag() {
            return tag;
        }
    };


    private static final String GROUPED_TAG_BUY = "house_select_grouped_tag_buy";
    private static final String GROUPED_TAG_RENT = "house_select_grouped_tag_rent";

    protected String tabText;
    protected String tag;
    protected int dealType;

    /**
     * The int parameter is stored in dealType, which generateFragmentWithSelectItems passes on as
     * delType.
     */
    HouseSelectGroupedFragmentFactory(String tabText, String tag, final int delType) {
        this.tabText = tabText;
        this.tag = tag;
        this.dealType = delType;
    }

    /**
     * The null outer parameters become an empty map inside the grouped fragment's factory, so only
     * delType and cityCode end up in it.
     */
    public Fragment generateFragmentWithSelectItems(int comeFromType, List<HouseSelectListVo> selectItems) {
        return HouseSelectGroupedFragment.newInstanceWithParameters(
                this.dealType, selectItems, null, comeFromType);
    }

    /**
     * Each constant returns the label and tag it was constructed with.
     */
    public abstract String getTabText();

    public abstract String getTag();
}
