// Stand-in for the live SDK's presenter beans (com.ke.live.presenter.bean), which no registry serves.
package com.ke.live.presenter.bean.component

data class ProjectInfo(
    val projectId: String? = null,
    val pId: String? = null,
    val delCode: String? = null,
    val scene: String? = null,
    val userId: String? = null,
    val cityCode: String? = null,
    val roomId: Int? = null,
    val frameId: Long? = null
)
