/*
 * Key and value pair for one detail row; both fields default to null.
 */
package com.cydetec.alliance.tenant.model

class DemandDetailInfoVo {
    var infoKey: String? = null
    var infoValue: String? = null
}
