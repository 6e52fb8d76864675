package com.ke.live.livehouse.store.base

import com.ke.live.architecture.action.Action
import com.ke.live.architecture.store.ObservableReducer
import com.ke.live.presenter.action.data.StateData

/**
 * The reducer the live-house stores use for request actions: each action becomes a StateData with
 * the action's token, payload, request state and metadata (S is a StateData type).
 */
class CommonObservableReducer<T, S : Any> {
	@Suppress("UNCHECKED_CAST")
	fun generateReducer(): ObservableReducer<T, S> = object : ObservableReducer<T, S>() {
		override fun reduce(action: Action<T, *>): S =
			StateData(action.token, action.data, action.async, action.metadata) as S
	}
}
