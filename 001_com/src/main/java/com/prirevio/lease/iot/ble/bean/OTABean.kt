/*
 * Serializable holder of a required path and version, with optional BLE address and name.
 */
package com.prirevio.lease.iot.ble.bean

import java.io.Serializable

data class OTABean(
    val path: String,
    val bleMac: String?,
    val bleName: String?,
    val versionCode: String
) : Serializable
