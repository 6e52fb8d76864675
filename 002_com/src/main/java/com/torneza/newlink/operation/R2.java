/*
 * Holds one int constant per view id, each copied from the field of the same name in this module's
 * R.id, so a reference to R2.id.x reaches the same view as R.id.x.
 */
package com.torneza.newlink.operation;

/**
 * ButterKnife's R2 of this module (its Gradle plug-in makes it in a library module): the same
 * resource ids as R, as constants for annotations. Only the names the module's code binds.
 */
public final class R2 {
    /**
     * Only ids are listed. A binding to any view not named here needs a new entry with the same
     * name and its R.id value, or its R2 reference will not compile.
     */
    public static final class id {
        /**
         * The names run in alphabetical order, which makes a new entry easy to place and a
         * duplicate easy to spot; Java rejects two fields with one name.
         */
        public static final int agent_icon_container = com.torneza.newlink.operation.R.id.agent_icon_container;
        public static final int bottom_layout = com.torneza.newlink.operation.R.id.bottom_layout;
        /**
         * btn_back and tv_title are the same ids that IntegralRankActivity's binding reads from
         * R.id for its back button and its title.
         */
        public static final int btn_back = com.torneza.newlink.operation.R.id.btn_back;
        public static final int card_container = com.torneza.newlink.operation.R.id.card_container;
        public static final int icon_like = com.torneza.newlink.operation.R.id.icon_like;
        public static final int icon_like_layout = com.torneza.newlink.operation.R.id.icon_like_layout;
        public static final int increased_layout = com.torneza.newlink.operation.R.id.increased_layout;
        public static final int middle_layout = com.torneza.newlink.operation.R.id.middle_layout;
        public static final int top_layout = com.torneza.newlink.operation.R.id.top_layout;
        public static final int tv_bar_right = com.torneza.newlink.operation.R.id.tv_bar_right;
        public static final int tv_cost_name = com.torneza.newlink.operation.R.id.tv_cost_name;
        public static final int tv_dealtime_name = com.torneza.newlink.operation.R.id.tv_dealtime_name;
        public static final int tv_increased_like = com.torneza.newlink.operation.R.id.tv_increased_like;
        public static final int tv_like_summary = com.torneza.newlink.operation.R.id.tv_like_summary;
        public static final int tv_news_time = com.torneza.newlink.operation.R.id.tv_news_time;
        public static final int tv_news_title = com.torneza.newlink.operation.R.id.tv_news_title;
        public static final int tv_order_info = com.torneza.newlink.operation.R.id.tv_order_info;
        public static final int tv_src_name = com.torneza.newlink.operation.R.id.tv_src_name;
        public static final int tv_title = com.torneza.newlink.operation.R.id.tv_title;
    }
}
