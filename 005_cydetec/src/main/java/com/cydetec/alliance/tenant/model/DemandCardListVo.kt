/*
 * Adds an extra demand list and a broadcast string list to the inherited paged list type.
 */
package com.cydetec.alliance.tenant.model

import com.cydetec.alliance.common.model.ListVo

class DemandCardListVo<T> : ListVo<T>() {
    var extraList: List<DemandInfoVo>? = null
    var broadcast: List<String>? = null
}
