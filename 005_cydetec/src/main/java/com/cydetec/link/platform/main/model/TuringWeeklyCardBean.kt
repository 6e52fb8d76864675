/*
 * Carries one weekly card: its Index entries, each with a name, value and code, plus the role,
 * update time and a link with its label.
 */
package com.cydetec.link.platform.main.model

class TuringWeeklyCardBean {
    /**
     * 当前角色类型
     */
    var currentRole: String? = null
        /**
         * Private setters make every property read-only outside the class, so a value stays null
         * unless set through reflection.
         */
        private set

    var list: List<Index>? = null
        private set

    var updateTime: String? = null
        private set

    /**
     * 跳转地址
     */
    var url: String? = null
        private set

    /**
     * 跳转地址文案
     */
    var urlName: String? = null
        private set

    class Index {
        /**
         * 指标值
         */
        var indexValue: String? = null
            private set

        /**
         * 指标名称
         */
        var indexName: String? = null
            private set

        /**
         * 指标编码
         */
        var indexCode: String? = null
            private set
    }
}
