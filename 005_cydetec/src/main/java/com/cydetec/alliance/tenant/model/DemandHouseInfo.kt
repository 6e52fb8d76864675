/*
 * Groups broker, house card, two remarks and a nested demand record for a single demand view.
 * Every top-level field is nullable and starts as null.
 */
package com.cydetec.alliance.tenant.model

import java.util.ArrayList

class DemandHouseInfo {

    var brokerInfo //经纪人信息
            : BrokerInfoVo? = null
    var houseInfo // 房屋列表信息
            : HouseItemCardViewVo? = null
    var answerRemark // 经纪人购买评价
            : String? = null
    var recommendRemark // 经纪人推荐语
            : String? = null
    var demandInfo // 需求信息
            : DemandInfoBean? = null

    /**
     * Repeats the demand fields as its own type instead of reusing DemandInfoVo.
     */
    class DemandInfoBean {
        var demandId: String? = null
        var demandBrokerId: String? = null
        var process: String? = null
        var customerId
                : String? = null
        var customerName
                : String? = null
        var title // 标题
                : String? = null
        var detailInfo// 详情
                : String? = null
        var starNum// 星级
                : String? = null
        var updateTime //更新时间

                : String? = null
        var statusName // 需求状态
                : String? = null
        var statusCode // 需求编码
                : Int = 0
        /**
         * Unlike DemandInfoVo, this list is non-null and defaults to empty, so callers can iterate
         * it without a null check.
         */
        var detailInfoList// 循环展示条目
                : List<DemandDetailInfoVo> = ArrayList()

    }

}
