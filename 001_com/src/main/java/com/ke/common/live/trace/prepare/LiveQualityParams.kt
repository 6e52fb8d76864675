package com.ke.common.live.trace.prepare

import java.io.Serializable

/**
 * description 开播质量检测参数.
 */

data class LiveQualityParams(
    // 设备性能
    var deviceEnable: Int,
    var deviceResult: Int,
    // 网络质量
    var netEnable: Int,
    var netThreshold: Int,
    var netGoodRate: Float,
    // 网络采样上限
    var netMaxWaitTime: Long

) : Serializable
