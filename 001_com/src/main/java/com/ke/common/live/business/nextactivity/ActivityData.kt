package com.ke.common.live.business.nextactivity

import java.io.Serializable

/** The next live activity announced at the end of a live. */
data class ActivityData(
    val title: String = "",
    val coverPic: String = "",
    val desc: String = ""
) : Serializable
