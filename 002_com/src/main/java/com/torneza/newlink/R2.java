/*
 * Holds a copy of each listed view id from the module's R under the same name, so code that binds
 * views by annotation can name them through R2.id. Each field is read straight from R.id when the
 * class initializes. There are no methods, no state beyond these ints and no call order. A name
 * that is in R but not here cannot be bound through R2.
 */
package com.torneza.newlink;

/**
 * ButterKnife's R2 of this module (its Gradle plug-in makes it in a library module): the same
 * resource ids as R, as constants for annotations. Only the names the module's code binds.
 */
public final class R2 {
    /**
     * Nested as id to mirror R.id, so a reference reads R2.id.name just as R.id.name would. It
     * covers only the ids listed below, not the whole of R.id.
     */
    public static final class id {
        /**
         * Each value is copied from R.id, so both classes give the same number for a name.
         * Renaming or removing a layout id means changing the matching line here too, or this file
         * no longer compiles.
         */
        public static final int btn_entry_dongtai_xiaokong = com.torneza.newlink.R.id.btn_entry_dongtai_xiaokong;
        public static final int encourages_policy_more_info_layout = com.torneza.newlink.R.id.encourages_policy_more_info_layout;
        public static final int imgvideo_newhouserecommend = com.torneza.newlink.R.id.imgvideo_newhouserecommend;
        public static final int listView_newhouse_oneprice = com.torneza.newlink.R.id.listView_newhouse_oneprice;
        public static final int ll_huxing_state = com.torneza.newlink.R.id.ll_huxing_state;
        public static final int ll_onprice_header = com.torneza.newlink.R.id.ll_onprice_header;
        public static final int oneprice_framelayout = com.torneza.newlink.R.id.oneprice_framelayout;
        public static final int oneprice_linearlayout = com.torneza.newlink.R.id.oneprice_linearlayout;
        public static final int rv_benchmarking_house = com.torneza.newlink.R.id.rv_benchmarking_house;
        public static final int tv_all_count = com.torneza.newlink.R.id.tv_all_count;
        public static final int tv_can_sell_count = com.torneza.newlink.R.id.tv_can_sell_count;
        public static final int tv_encourage_policy_detail = com.torneza.newlink.R.id.tv_encourage_policy_detail;
        public static final int tv_message = com.torneza.newlink.R.id.tv_message;
        public static final int tv_montch_sell_count = com.torneza.newlink.R.id.tv_montch_sell_count;
        public static final int tv_newhouse_oneprice_all_house = com.torneza.newlink.R.id.tv_newhouse_oneprice_all_house;
        public static final int tv_pricemin = com.torneza.newlink.R.id.tv_pricemin;
        public static final int tv_recommend_full_text = com.torneza.newlink.R.id.tv_recommend_full_text;
        public static final int tv_recommend_title = com.torneza.newlink.R.id.tv_recommend_title;
        public static final int tv_recommned_feedback = com.torneza.newlink.R.id.tv_recommned_feedback;
        public static final int tv_remark_agent = com.torneza.newlink.R.id.tv_remark_agent;
        public static final int tv_remark_content = com.torneza.newlink.R.id.tv_remark_content;
        public static final int tv_remark_date = com.torneza.newlink.R.id.tv_remark_date;
        public static final int tv_sale_number = com.torneza.newlink.R.id.tv_sale_number;
        public static final int tv_structure = com.torneza.newlink.R.id.tv_structure;
        public static final int tv_week_sell_count = com.torneza.newlink.R.id.tv_week_sell_count;
        public static final int tv_yesterday_sell_count = com.torneza.newlink.R.id.tv_yesterday_sell_count;
        public static final int tvhuxing_name = com.torneza.newlink.R.id.tvhuxing_name;
        public static final int tvxiaoshou_state = com.torneza.newlink.R.id.tvxiaoshou_state;
    }
}
