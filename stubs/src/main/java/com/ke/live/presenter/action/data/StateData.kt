// Stand-in for the live SDK's presenter library (com.ke.live.presenter), which no registry serves.
package com.ke.live.presenter.action.data

import com.ke.live.architecture.action.ActionAsync
import com.ke.live.architecture.action.Success

/** What a reducer makes of an action: the caller's token, the payload, the request state and metadata. */
class StateData<T, D>(
    val token: T?,
    val data: D?,
    val actionAsync: ActionAsync,
    val metadata: Any? = null
) {
    fun isSuccess(): Boolean = actionAsync is Success
}
