/*
 * Holds one BLE device's required address, version and time command, with optional name, device ID
 * and service and characteristic IDs; Serializable.
 */
package com.prirevio.lease.iot.ble.bean

import java.io.Serializable

data class AdjustTimeBean(
    val bleMac: String,
    val bleName: String?,
    val constSelfServiceId: String?,
    val constSelfCharacteristicId: String?,
    val constSelfCharacteristicIdNotify: String?,
    val deviceId: String?,
    val timeCmd: BaseCmdBean,
    val versionCode: String,
) : Serializable
