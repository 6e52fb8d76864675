/*
 * Houses explained in the room; the list is null when absent.
 */
package com.ke.live.mr.guide.model

data class MrExpoundResult(val expoundList: List<MrExpoundEntity>? = null)
