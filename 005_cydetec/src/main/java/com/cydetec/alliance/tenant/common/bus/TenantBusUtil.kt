package com.cydetec.alliance.tenant.common.bus

import com.cydetec.alliance.common.util.UriUtil

/**
 * Helpers the tenant screens share.
 */
object TenantBusUtil {
    /** The list-size image url of a house picture ("" for none). */
    @JvmStatic
    fun getHouseListImageUrl(url: String?): String = UriUtil.getImageUrlForHouseList(url)
}
