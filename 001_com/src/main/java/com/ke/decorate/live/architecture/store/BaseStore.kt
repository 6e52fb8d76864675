package com.ke.decorate.live.architecture.store

import com.ke.decorate.live.architecture.action.Action
import com.ke.decorate.live.architecture.arch.GlobalDispatcher

/**
 * A store registers with the GlobalDispatcher when made; each action dispatched there reaches every
 * reducer the store subscribed to the action's type, in subscription order. Reducers update the
 * store's state and notify its listeners.
 */
abstract class BaseStore {
    private val reducers = LinkedHashMap<Int, MutableList<(Action<*, *>) -> Unit>>()

    init {
        GlobalDispatcher.register(this)
    }

    protected fun subscribe(type: Int, reducer: (Action<*, *>) -> Unit) {
        reducers.getOrPut(type) { mutableListOf() }.add(reducer)
    }

    open fun invoke(action: Action<*, *>) {
        reducers[action.type]?.toList()?.forEach { it(action) }
    }
}
