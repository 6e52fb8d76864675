/*
 * Callback that receives a nullable list of broadcast strings once a fetch completes.
 */
package com.cydetec.alliance.tenant.listener

interface DataSourceFetchListener {
    fun onDataFetched(broadcasts: List<String>?);
}
