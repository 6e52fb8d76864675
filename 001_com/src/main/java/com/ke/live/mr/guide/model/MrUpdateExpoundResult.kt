/*
 * Result of changing the explained houses; success defaults to false.
 */
package com.ke.live.mr.guide.model

data class MrUpdateExpoundResult(val success: Boolean = false, val expoundList: List<MrExpoundEntity>? = null)
