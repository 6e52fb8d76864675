/*
 * Mutable holder of broker display fields; every property is a nullable String that stays null
 * until assigned.
 */
package com.cydetec.alliance.tenant.model

class BrokerInfoVo {
    var name: String? = null
    var phone: String? = null
    var avatar: String? = null
    var brand: String? = null
    var level: String? = null
    var userId: String? = null
    var dealNumInfo: String? = null
}
