package com.ke.common.live.utils.networksampling

import java.io.Serializable

/**
 * One network sample taken before going live: round-trip time and whether it passed the threshold.
 */
data class NetworkSamplingResult(
    var rtt: Long = 0,
    var isGood: Boolean = false
) : Serializable
