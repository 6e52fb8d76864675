// Stand-in for the live SDK's presenter library (com.ke.live.presenter), which no registry serves.
package com.ke.live.presenter.action.data

import com.ke.live.architecture.action.ActionAsync
import com.ke.live.architecture.action.Fail
import com.ke.live.architecture.action.Loading
import com.ke.live.architecture.action.Success
import com.ke.live.architecture.action.Uninitialized

/** Loading state of a request as screens show it, made from an action's ActionAsync. */
class LoadingState(
    val state: Int = STATE_UNINITIALIZED,
    val page: Int = 1,
    val extra: Any? = null,
    val error: Throwable? = null
) {
    val isLoading: Boolean get() = state == STATE_LOADING
    val isSuccess: Boolean get() = state == STATE_SUCCESS
    val isFail: Boolean get() = state == STATE_FAIL
    val isEmpty: Boolean get() = state == STATE_EMPTY

    companion object {
        const val STATE_UNINITIALIZED = 0
        const val STATE_LOADING = 1
        const val STATE_SUCCESS = 2
        const val STATE_FAIL = 3
        const val STATE_EMPTY = 4

        /** Success with null data or an empty collection/map is STATE_EMPTY. */
        fun fromAsync(async: ActionAsync, data: Any? = null, extra: Any? = null): LoadingState {
            return when (async) {
                is Uninitialized -> LoadingState(STATE_UNINITIALIZED, async.pageNum, extra)
                is Loading -> LoadingState(STATE_LOADING, async.pageNum, extra)
                is Success -> {
                    val empty = when (data) {
                        is Collection<*> -> data.isEmpty()
                        is Map<*, *> -> data.isEmpty()
                        else -> data == null
                    }
                    LoadingState(if (empty) STATE_EMPTY else STATE_SUCCESS, async.pageNum, extra)
                }
                is Fail -> LoadingState(STATE_FAIL, async.pageNum, extra, async.e)
            }
        }
    }
}
