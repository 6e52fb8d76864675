package com.cydetec.alliance.tenant.model

/**
 * Prices are strings and every field may be null; the class is open so screen-specific subclasses
 * can add state.
 */
open class HouseItemCardViewVo {
    var picUrl: String? = null // 图片地址

    var title: String? = null //标题

    var detailInfo: String? = null //详情

    var totalPrice: String? = null // 总价

    var unitPrice: String? = null // 单价

    var tags: List<String>? = null // 标签

    var districtInfo //区县
            : String? = null
    var showingInfo //带看信息
            : String? = null
    var updateTime: String? = null // 更新时间

    var recommendInfo: String? = null // 经纪人推荐语

    var numInfo: NumberInfoVo? = null // 经纪人推荐统计说明

    /**
     * Null is distinct from 0, which means a standard delete.
     */
    var houseDelType: Int? = null  // 几类房源删除 0标准删除 1底价删除 2隐藏房源

    var houseDelCode: String? = null  // 房源删除原因,有时删除后还是有房源编码 例如,看不到房源,底价隐藏房源编码
}
