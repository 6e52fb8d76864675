/*
 * Room setup data (id, role, anchor, title); role defaults to 0.
 */
package com.ke.live.mr.guide.model

data class MrRoomInit(
	val roomId: String? = null,
	val role: Int = 0,
	val anchorId: String? = null,
	val title: String? = null
)
