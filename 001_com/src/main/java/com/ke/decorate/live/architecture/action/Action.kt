package com.ke.decorate.live.architecture.action

/** An action for the stores: type selects the reducers, async carries the request state and its value. */
class Action<T, D>(
    val type: Int,
    val async: ActionAsync<T> = Uninitialized,
    val data: D? = null
)
