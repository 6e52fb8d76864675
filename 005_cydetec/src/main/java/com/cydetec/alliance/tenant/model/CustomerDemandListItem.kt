/*
 * Extends the shared demand fields with a house card and a recommendation text, both null by
 * default.
 */
package com.cydetec.alliance.tenant.model

class CustomerDemandListItem : DemandInfoVo() {
    var houseInfo // 房源信息
            : HouseItemCardViewVo? = null
    var recommendInfo // 经纪人推荐语
            : String? = null
}
