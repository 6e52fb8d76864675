/*
 * Describes a paged load as an integer state code, a page number, an optional extra payload and an
 * optional error. The boolean properties compare that code with the companion constants. fromAsync
 * builds an instance from an action's async result. It turns a success into empty, success or
 * no-more, depending on the data and the hasMoreData flag.
 */
package com.ke.decorate.live.architecture.data

import com.ke.decorate.live.architecture.action.ActionAsync
import com.ke.decorate.live.architecture.action.Fail
import com.ke.decorate.live.architecture.action.Loading
import com.ke.decorate.live.architecture.action.Success
import com.ke.decorate.live.architecture.action.Uninitialized

/**
 * state can be changed later, while page, extra and error are fixed when the object is built;
 * state defaults to 0, the uninitialized code.
 */
class LoadingState(
    var state: Int = 0,
    val page: Int = 1,
    val extra: Any? = null,
    val error: Throwable? = null
) {

    /**
     * 加载中
     */
    val isLoading: Boolean
        get() {
            return state == STATE_LOADING
        }

    /**
     * 加载成功
     */
    val isSuccess: Boolean
        get() = state == STATE_SUCCESS


    /**
     * 加载失败
     */
    val isFail: Boolean
        get() = state == STATE_FAIL


    /**
     * 加载空数据
     */
    val isEmpty: Boolean
        get() = state == STATE_EMPTY

    /**
     * 加载到最后一页
     */
    val isNoMore: Boolean
        get() = state == NO_MORE_STATE || state == STATE_EMPTY

    /**
     * 是第一页
     */
    val isFirstPage: Boolean
        get() = page <= 1

    /**
     * 是否只有一页数据
     */
    val isOnlyOnePage: Boolean
        get() = state == ONLY_ONE_PAGE_STATE


    companion object {
        const val STATE_UNINITIALIZED = 0
        const val STATE_LOADING = 1
        const val STATE_SUCCESS = 2
        const val STATE_FAIL = 3

        /**
         * isNoMore also counts this empty code as having no further pages.
         */
        const val STATE_EMPTY = 4

        /**
         * 证明无 上拉加载更多的操作
         */
        const val NO_MORE_STATE = 5

        const val ONLY_ONE_PAGE_STATE = 6

        /**
         * 通过actions 结果获取到当前请求状态
         */
        fun fromAsync(
            async: ActionAsync<*>,
            data: Any? = null,
            extra: Any? = null,
            hasMoreData: Boolean = true
        ): LoadingState {
            // Every branch keeps the async result's pageNum, so isFirstPage holds for page 1 or
            // below.
            val page = async.pageNum
            return when (async) {
                is Uninitialized ->
                    LoadingState(
                        STATE_UNINITIALIZED,
                        page,
                        extra,
                        null
                    )

                is Loading ->
                    LoadingState(
                        STATE_LOADING,
                        page,
                        extra,
                        null
                    )

                is Success -> {
                    // Only collections and maps are checked for emptiness; any other non-null
                    // value, such as an empty array, counts as data.
                    val emptyData = when (data) {
                        is Collection<*> -> data.isEmpty()
                        is Map<*, *> -> data.isEmpty()
                        else -> {
                            data == null
                        }
                    }
                    val state = if (emptyData) {
                        // A false hasMoreData gives NO_MORE_STATE whether or not there is data; an
                        // empty list with true gives STATE_EMPTY.
                        if (hasMoreData) STATE_EMPTY else NO_MORE_STATE
                    } else {
                        if (hasMoreData) STATE_SUCCESS else NO_MORE_STATE
                    }
                    LoadingState(state, page, extra, null)
                }

                is Fail ->
                    LoadingState(
                        STATE_FAIL,
                        page,
                        extra,
                        async.e
                    )
            }
        }
    }
}
