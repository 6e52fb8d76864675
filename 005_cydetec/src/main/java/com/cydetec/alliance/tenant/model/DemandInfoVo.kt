/*
 * Open base class for demand records, extended by the detail and list item types. It is a mutable
 * bag of nullable fields, plus one derived check and a set of status constants. statusCode is a
 * non-null Int that defaults to 0 when no value is set.
 */
package com.cydetec.alliance.tenant.model

import java.util.ArrayList

open class DemandInfoVo {
    var customerId
            : String? = null
    var customerName
            : String? = null
    var title // 标题
            : String? = null
    var detailInfo// 详情
            : String? = null
    var detailInfoList// 循环展示条目
            : ArrayList<DemandDetailInfoVo>? = null
    var starNum: String? = null // 星级
    var updateTime //更新时间

            : String? = null
    var statusName // 需求状态
            : String? = null
    var rushStatus // 急售状态
            : Int? = null
    /**
     * The == on an Int? is null-safe, so a null status yields false. For example, 2 returns true,
     * while 1 or null returns false.
     */
    fun isRushDemand(): Boolean = rushStatus != null && rushStatus == 2
    var statusCode // 需求编码
            : Int = 0
    var demandId // 需求Id
            : String? = null
    var brokerInfo: BrokerInfoVo? = null
    var demandBrokerId: String? = null
    var process: String? = null
    var favorRemark: String? = null  // 服务说明

    var numInfo: NumberInfoVo? = null

    var shareInfo: DemandShareBean? = null //需求分享详情model
    var speechTag: List<String>? = null // 广播语提供key,与接口所返的value分别一一对应

    var prompt: String? = null

    /**
     * Constants are grouped by range: 1001 to 1004 describe the demand, 2001 to 2003 describe the
     * review of a recommendation, and 3001 to 3002 describe the customer.
     */
    class Status {
        companion object {
            const val DEMAND_REC_ABLE = 1001            //本条需求可推荐房源
            const val DEMAND_RECOMMENDED = 1002         //本条需求已推荐房源
            const val DEMAND_REC_FULL = 1003            //该楼盘房源已满单
            const val DEMAND_RECALLED = 1004            //需求已成单

            const val REC_PASSED = 2001                 //房源推荐审核通过
            const val REC_PENDING = 2002                //房源推荐审核中
            const val REC_REFUSED = 2003                //房源推荐审核拒绝

            const val CUSTOMER_INVALID = 3001           //客源被取消
            const val CUSTOMER_DEAL = 3002              //客源成交
        }
    }
}
