// Stand-in for the live SDK's presenter beans (com.ke.live.presenter.bean), which no registry serves.
package com.ke.live.presenter.bean.state

/** The house (project) a live room shows, as the room's state messages carry it. */
data class ProjectInfoBean(
    val projectId: String? = null,
    val projectName: String? = null,
    val delCode: String? = null,
    val frameId: Long? = null
)
