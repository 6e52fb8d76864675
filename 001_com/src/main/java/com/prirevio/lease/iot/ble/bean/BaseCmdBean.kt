/*
 * Serializable command holder that is open, so other classes may extend it.
 */
package com.prirevio.lease.iot.ble.bean

import java.io.Serializable

open class BaseCmdBean(
    val bldCmd: List<String>,
    val cmd: String?,
    val commandId: String?,
) : Serializable
