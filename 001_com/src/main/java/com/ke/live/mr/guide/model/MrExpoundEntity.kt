package com.ke.live.mr.guide.model

/** A house explained in the room. */
data class MrExpoundEntity(
	val houseCode: String? = null,
	val title: String? = null,
	val coverUrl: String? = null,
	val isExpounding: Boolean = false
)
