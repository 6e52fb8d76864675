/*
 * Serializes a component request to a JSON string, with the project fields read from the shared
 * GlobalCoreParameter state at call time. Callers get whatever values that state holds at the
 * moment they call, and only the frame id and component list come from the arguments.
 */
package com.ke.live.livehouse.helper

import com.ke.live.basemodule.utils.GlobalCoreParameter
import com.ke.live.basic.utils.GsonUtils
import com.ke.live.presenter.bean.component.ComponentRequestBean
import com.ke.live.presenter.bean.component.ProjectInfo
import com.ke.live.presenter.bean.tab.NavComponent

object CommonObjPool {

    fun buildComponentRequestBean(frameId: Long? = null, componentTypes: List<NavComponent>): String {
        // roomId is left null when scene is "single" and takes intRoomId otherwise; frameId passes
        // through and defaults to null.
        val componentRequestBean = ComponentRequestBean(
            bizType = GlobalCoreParameter.houseBizType,
            projectInfo = ProjectInfo(
                projectId = GlobalCoreParameter.projectId,
                pId = GlobalCoreParameter.pId,
                delCode = GlobalCoreParameter.housedelCode,
                scene = GlobalCoreParameter.scene,
                userId = GlobalCoreParameter.pin,
                cityCode = GlobalCoreParameter.cityCode,
                roomId = if (GlobalCoreParameter.scene == "single") null else GlobalCoreParameter.intRoomId,
                frameId = frameId
            ),
            components = componentTypes
        )
        return GsonUtils.toJson(componentRequestBean)
    }

}
