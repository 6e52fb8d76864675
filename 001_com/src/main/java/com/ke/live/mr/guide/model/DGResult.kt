package com.ke.live.mr.guide.model

/** Reply wrapper of the digital-guide (showing report) endpoints. */
data class DGResult<T>(val code: Int = 0, val message: String? = null, val data: T? = null)
