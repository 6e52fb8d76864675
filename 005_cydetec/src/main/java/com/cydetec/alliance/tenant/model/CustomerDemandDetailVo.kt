/*
 * Adds action label constants, each paired with an integer code, to the inherited demand fields.
 * The class declares no instance state of its own, so every value comes from DemandInfoVo.
 */
package com.cydetec.alliance.tenant.model

class CustomerDemandDetailVo : DemandInfoVo() {
    companion object {
        const val DEMAND_STATUS_PUBLISH = "发布需求"
        const val DEMAND_STATUS_WITHDRAW = "撤回需求"
        const val DEMAND_STATUS_WITH_STICK = "帮我置顶"
        const val DEMAND_STATUS_WITH_STICK_CANCEL = "取消置顶"
        /**
         * Codes are plain Int constants compared by value, not an enum.
         */
        const val DEMAND_STATUS_CODE_PUBLISH = 0x1
        const val DEMAND_STATUS_CODE_WITHDRAW = 0x2
        const val DEMAND_STATUS_CODE_WITH_STICK = 0x6
        const val DEMAND_STATUS_CODE_WITH_STICK_CANCEL = 0x1
    }
}
