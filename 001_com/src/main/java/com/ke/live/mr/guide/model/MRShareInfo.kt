/*
 * Content for sharing: title, description, image and target URL, all optional.
 */
package com.ke.live.mr.guide.model

data class MRShareInfo(
	val title: String? = null,
	val desc: String? = null,
	val imageUrl: String? = null,
	val shareUrl: String? = null
)
