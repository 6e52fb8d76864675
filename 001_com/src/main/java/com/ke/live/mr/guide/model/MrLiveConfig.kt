package com.ke.live.mr.guide.model

/** Token and app id the live room's video SDK signs in with. */
data class MrLiveConfig(
	val appId: String? = null,
	val userId: String? = null,
	val userSig: String? = null,
	val token: String? = null
)
