/*
 * Holds four recommendation counts as nullable strings, displayed directly as text.
 */
package com.cydetec.alliance.tenant.model

class NumberInfoVo {

    var totalNum: String? = null// 共推荐房源数
    var passedNum: String? = null// 合作/通过数量
    var pendingNum: String? = null// 待处理数量
    var refusedNum: String? = null// 拒绝数量

}
