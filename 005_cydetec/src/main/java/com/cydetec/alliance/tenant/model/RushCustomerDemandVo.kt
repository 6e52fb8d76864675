/*
 * Extends demand info with a nullable list of nested demand entries.
 */
package com.cydetec.alliance.tenant.model

class RushCustomerDemandVo:DemandInfoVo() {
    var rushCardContent: List<DemandInfoVo>? = null
}
