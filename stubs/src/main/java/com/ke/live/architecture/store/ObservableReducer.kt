// Stand-in for the live SDK's architecture library (com.ke.live.architecture), which no registry serves.
package com.ke.live.architecture.store

import com.ke.live.architecture.action.Action
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Turns each action it receives into a state (reduce) and emits that state to every subscriber of
 * [observable].
 */
abstract class ObservableReducer<T, S : Any> {
    private val subject = PublishSubject.create<S>()

    val observable: Observable<S>
        get() = subject

    abstract fun reduce(action: Action<T, *>): S

    @Suppress("UNCHECKED_CAST")
    fun invoke(action: Action<*, *>) {
        subject.onNext(reduce(action as Action<T, *>))
    }
}
