// Stand-in for the live SDK's presenter beans (com.ke.live.presenter.bean), which no registry serves:
// the request body that asks the server for a room's navigation components.
package com.ke.live.presenter.bean.component

import com.ke.live.presenter.bean.tab.NavComponent

data class ComponentRequestBean(
    val bizType: Int = 0,
    val projectInfo: ProjectInfo? = null,
    val components: List<NavComponent>? = null
)
