package com.ke.live.mr.guide.model

/** Summary of a digital showing for the agent's workbench. */
data class DigitalGuideReportInfo(
	val digitalShowingId: Long? = null,
	val showingId: Long? = null,
	val summary: String? = null,
	val houseCount: Int = 0
)
