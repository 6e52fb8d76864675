// Stand-in for the live SDK's presenter library (com.ke.live.presenter), which no registry serves.
package com.ke.live.presenter.store

import androidx.lifecycle.LMutableLiveData
import com.ke.live.architecture.action.Action
import com.ke.live.architecture.store.ObservableReducer

/**
 * A store: reducers subscribe to action types (subscribeAction); dispatch hands an action to every
 * reducer subscribed to its type, in subscription order, and the reducers notify their observers.
 */
open class BaseGlobalStore {
    private val reducers = LinkedHashMap<Int, MutableList<ObservableReducer<*, *>>>()

    open fun onCreate() {}

    open fun onRelease() {
        reducers.clear()
    }

    fun subscribeAction(pair: Pair<Int, ObservableReducer<*, *>>) {
        reducers.getOrPut(pair.first) { mutableListOf() }.add(pair.second)
    }

    /** Returns false when no reducer is subscribed to the action's type. */
    fun dispatch(action: Action<*, *>): Boolean {
        val list = reducers[action.type] ?: return false
        list.toList().forEach { it.invoke(action) }
        return list.isNotEmpty()
    }

    /** Removes the observers of every LMutableLiveData field of this store (and its super classes). */
    fun cleanLiveData() {
        var c: Class<*>? = javaClass
        while (c != null && c != Any::class.java) {
            for (f in c.declaredFields) {
                if (LMutableLiveData::class.java.isAssignableFrom(f.type)) {
                    f.isAccessible = true
                    (f.get(this) as LMutableLiveData<*>?)?.clean()
                }
            }
            c = c.superclass
        }
    }
}
