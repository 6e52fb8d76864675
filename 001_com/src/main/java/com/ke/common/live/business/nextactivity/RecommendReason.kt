package com.ke.common.live.business.nextactivity

import java.io.Serializable

/** Why a house is recommended for the next activity. */
data class RecommendReason(
    val title: String = "",
    val details: String = ""
) : Serializable
