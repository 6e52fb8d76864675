package com.ke.live.mr.guide.model

/** The room's business state (whether the showing is going on, and whether it is muted). */
data class MrBizStatus(val status: Int = 0, val isMute: Boolean = false)
