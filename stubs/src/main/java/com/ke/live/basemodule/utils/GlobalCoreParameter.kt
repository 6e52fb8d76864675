// Stand-in for com.ke.live.basemodule.utils.GlobalCoreParameter (the maker's live SDK, not served):
// the parameters of the live room that is open, set by the room when it starts.
package com.ke.live.basemodule.utils

object GlobalCoreParameter {
    @JvmStatic var houseBizType: Int = 0
    @JvmStatic var projectId: String? = null
    @JvmStatic var pId: String? = null
    @JvmStatic var housedelCode: String? = null
    @JvmStatic var scene: String? = null
    @JvmStatic var pin: String? = null
    @JvmStatic var cityCode: String? = null
    @JvmStatic var intRoomId: Int = 0
}
