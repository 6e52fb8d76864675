/*
 * Serializable BLE device data that always carries the door-opening command, while the command
 * list, time command, name and IDs may be null.
 */
package com.prirevio.lease.iot.ble.bean

import java.io.Serializable

data class OpenDoorBean(
    val bleMac: String,
    val bleName: String?,
    val constSelfServiceId: String?,
    val constSelfCharacteristicId: String?,
    val constSelfCharacteristicIdNotify: String?,
    val deviceId: String?,
    val versionCode: String,
    val blueOrderList: List<BaseCmdBean>?,
    val timeCmd: BaseCmdBean?,
    val openDoorCmd: BaseCmdBean,
) : Serializable
