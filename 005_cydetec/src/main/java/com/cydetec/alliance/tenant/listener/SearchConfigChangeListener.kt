/*
 * Callback set for search configuration: one call carries changed parameters, while the other two
 * report whether a load succeeded or failed.
 */
package com.cydetec.alliance.tenant.listener

import java.util.HashMap

interface SearchConfigChangeListener {
    /**
     * The parameter is a java.util.HashMap, so callers must pass that concrete type rather than
     * any Map.
     */
    fun onConfigChanged(params: HashMap<String, String>)

    fun onLoadSuccess()

    fun onLoadFail()
}
