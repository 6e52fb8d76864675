/*
 * Adds a selection flag to a house card for list selection.
 */
package com.cydetec.alliance.tenant.model

class HouseRecommendSelectListVo : HouseItemCardViewVo() {

    var isCheck: Boolean? = false

    /**
     * Takes a non-null Boolean, so this path never stores null, though direct assignment to
     * isCheck still can.
     */
    fun setCheck(check: Boolean) {
        isCheck = check
    }
}
