/*
 * Singleton function object that passes each dispatched action to every registered store, in
 * registration order.
 */
package com.ke.decorate.live.architecture.arch

import com.ke.decorate.live.architecture.action.Action
import com.ke.decorate.live.architecture.store.BaseStore
import com.ke.decorate.live.architecture.utils.ArchUtil

internal object GlobalDispatcher : (Action<*, *>) -> Unit {
    private val stores = mutableListOf<BaseStore>()

    override fun invoke(action: Action<*, *>) {
        ArchUtil.assertNotMainThread()
        stores.forEach { store ->
            store.invoke(action)
        }
    }

    internal fun register(store: BaseStore) {
        // Registering the same store twice makes it receive each action twice.
        stores.add(store)
    }
}
