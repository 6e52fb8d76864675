/*
 * Mirrors, under the same field names, the view ids this module's code can refer to. Each constant
 * in the nested id class is assigned the R.id value of the same name, so R2.id.x and R.id.x hold
 * the same int. Nothing here is computed. If a layout id is renamed or removed in the resources,
 * it must be renamed or removed here too, or this class stops compiling. The view-binding classes
 * in this module look their ids up through R.id directly rather than through these constants.
 */
package com.torneza.newlink.manager;

/**
 * ButterKnife's R2 of this module (its Gradle plug-in makes it in a library module): the same
 * resource ids as R, as constants for annotations. Only the names the module's code binds.
 */
public final class R2 {
    /**
     * Holds only ints copied from R.id. There is no nested class for layouts, strings or other
     * resource kinds, so only view ids can be named through R2.
     */
    public static final class id {
        public static final int achievement_layout = com.torneza.newlink.manager.R.id.achievement_layout;
        public static final int agent_achievement_num = com.torneza.newlink.manager.R.id.agent_achievement_num;
        public static final int all_block_data_layout = com.torneza.newlink.manager.R.id.all_block_data_layout;
        public static final int average_achievement_layout = com.torneza.newlink.manager.R.id.average_achievement_layout;
        public static final int bt_back = com.torneza.newlink.manager.R.id.bt_back;
        public static final int btn_back = com.torneza.newlink.manager.R.id.btn_back;
        public static final int btn_confirm = com.torneza.newlink.manager.R.id.btn_confirm;
        public static final int commission_layout = com.torneza.newlink.manager.R.id.commission_layout;
        public static final int container_content = com.torneza.newlink.manager.R.id.container_content;
        public static final int divider = com.torneza.newlink.manager.R.id.divider;
        public static final int filter = com.torneza.newlink.manager.R.id.filter;
        public static final int info_layout = com.torneza.newlink.manager.R.id.info_layout;
        public static final int iv_invalid = com.torneza.newlink.manager.R.id.iv_invalid;
        public static final int leftTimeView = com.torneza.newlink.manager.R.id.leftTimeView;
        public static final int line_dash = com.torneza.newlink.manager.R.id.line_dash;
        /**
         * NewVisitAdapter's holder binds this id and the next one as mLinearAgentGroup and
         * mLinearNoMainAgentGroup. AchievementAdapter's holder also binds
         * linear_no_main_agent_group.
         */
        public static final int linear_main_agent_group = com.torneza.newlink.manager.R.id.linear_main_agent_group;
        public static final int linear_no_main_agent_group = com.torneza.newlink.manager.R.id.linear_no_main_agent_group;
        /**
         * NewVisitAdapter's holder binds this id as listSub, typed as a FullListView.
         */
        public static final int list_sub = com.torneza.newlink.manager.R.id.list_sub;
        public static final int ll_bottom = com.torneza.newlink.manager.R.id.ll_bottom;
        public static final int ll_card = com.torneza.newlink.manager.R.id.ll_card;
        public static final int ll_invalid = com.torneza.newlink.manager.R.id.ll_invalid;
        /**
         * NewVisitSubAdapter's holder binds this id as llTags, typed as a LinearLayout.
         */
        public static final int ll_tags = com.torneza.newlink.manager.R.id.ll_tags;
        public static final int ll_time = com.torneza.newlink.manager.R.id.ll_time;
        public static final int mContainer = com.torneza.newlink.manager.R.id.mContainer;
        public static final int mid_divider = com.torneza.newlink.manager.R.id.mid_divider;
        public static final int my_block_data_layout = com.torneza.newlink.manager.R.id.my_block_data_layout;
        public static final int project_commission_num = com.torneza.newlink.manager.R.id.project_commission_num;
        public static final int rating_bar = com.torneza.newlink.manager.R.id.rating_bar;
        public static final int rightTimeView = com.torneza.newlink.manager.R.id.rightTimeView;
        public static final int root_layout = com.torneza.newlink.manager.R.id.root_layout;
        public static final int stateView = com.torneza.newlink.manager.R.id.stateView;
        public static final int stateView_sub = com.torneza.newlink.manager.R.id.stateView_sub;
        public static final int tvTitle = com.torneza.newlink.manager.R.id.tvTitle;
        public static final int tv_agent = com.torneza.newlink.manager.R.id.tv_agent;
        public static final int tv_agent_status = com.torneza.newlink.manager.R.id.tv_agent_status;
        public static final int tv_all_block_title = com.torneza.newlink.manager.R.id.tv_all_block_title;
        public static final int tv_average_achievement = com.torneza.newlink.manager.R.id.tv_average_achievement;
        /**
         * Both AchievementAdapter's holder (mTvCustomerName) and NewVisitAdapter's holder
         * (tvCustomerName) bind this id as a CommonTextView. One id can therefore serve several
         * row layouts.
         */
        public static final int tv_customer_name = com.torneza.newlink.manager.R.id.tv_customer_name;
        public static final int tv_entrust_time = com.torneza.newlink.manager.R.id.tv_entrust_time;
        public static final int tv_house_info = com.torneza.newlink.manager.R.id.tv_house_info;
        /**
         * AchievementAdapter's holder binds this id as mTvHouseName and NewVisitSubAdapter's
         * holder binds it as tvHouseName.
         */
        public static final int tv_house_name = com.torneza.newlink.manager.R.id.tv_house_name;
        public static final int tv_invalid_result = com.torneza.newlink.manager.R.id.tv_invalid_result;
        public static final int tv_invalid_time = com.torneza.newlink.manager.R.id.tv_invalid_time;
        public static final int tv_last_average_achievement = com.torneza.newlink.manager.R.id.tv_last_average_achievement;
        public static final int tv_last_maintain_time = com.torneza.newlink.manager.R.id.tv_last_maintain_time;
        public static final int tv_last_unit_achievement = com.torneza.newlink.manager.R.id.tv_last_unit_achievement;
        public static final int tv_last_unit_deal = com.torneza.newlink.manager.R.id.tv_last_unit_deal;
        public static final int tv_last_visit_subscribe_ratio = com.torneza.newlink.manager.R.id.tv_last_visit_subscribe_ratio;
        public static final int tv_left = com.torneza.newlink.manager.R.id.tv_left;
        public static final int tv_location_info = com.torneza.newlink.manager.R.id.tv_location_info;
        public static final int tv_my_block_title = com.torneza.newlink.manager.R.id.tv_my_block_title;
        public static final int tv_right = com.torneza.newlink.manager.R.id.tv_right;
        public static final int tv_select_time_hint = com.torneza.newlink.manager.R.id.tv_select_time_hint;
        public static final int tv_time = com.torneza.newlink.manager.R.id.tv_time;
        public static final int tv_visit_subscribe_ratio = com.torneza.newlink.manager.R.id.tv_visit_subscribe_ratio;
        /**
         * NewVisitSubAdapter's holder binds this id as tvVisitTime.
         */
        public static final int tv_visit_time = com.torneza.newlink.manager.R.id.tv_visit_time;
        public static final int vertical_divider = com.torneza.newlink.manager.R.id.vertical_divider;
        /**
         * NewVisitAdapter's holder binds this id as a CustomerContactView. A type mismatch there
         * fails when the row is bound, not at compile time.
         */
        public static final int view_customer_contact = com.torneza.newlink.manager.R.id.view_customer_contact;
        public static final int visit_subscribe_ratio_str = com.torneza.newlink.manager.R.id.visit_subscribe_ratio_str;
        /**
         * Keep the name exactly as it is spelt here. A constant compiles only if it matches its
         * R.id field name character for character.
         */
        public static final int visit_subscribe_satio_layout = com.torneza.newlink.manager.R.id.visit_subscribe_satio_layout;
    }
}
