/*
 * Holds a single nullable text field that starts as null.
 */
package com.cydetec.alliance.tenant.model

class LastRecReasonVo {
    /**
     * 上次推荐理由
     */
    var lastRecReason: String? = null

}
