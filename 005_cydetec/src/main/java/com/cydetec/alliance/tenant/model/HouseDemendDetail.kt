/*
 * Bundles remarks, broker, house card and demand for one detail view, typing the demand as the
 * shared DemandInfoVo.
 */
package com.cydetec.alliance.tenant.model

class HouseDemendDetail {
    var recommendRemark: String? = null
    var answerRemark: String? = null
    var brokerInfo: BrokerInfoVo? = null
    var houseInfo: HouseItemCardViewVo? = null
    var demandInfo: DemandInfoVo? = null

}
