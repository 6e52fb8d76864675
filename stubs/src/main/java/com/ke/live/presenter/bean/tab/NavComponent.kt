// Stand-in for the live SDK's presenter beans (com.ke.live.presenter.bean), which no registry serves.
package com.ke.live.presenter.bean.tab

/** One navigation component of a live room: its type and sub type. */
data class NavComponent(val componentType: Int = 0, val subBizType: Int = 0)
