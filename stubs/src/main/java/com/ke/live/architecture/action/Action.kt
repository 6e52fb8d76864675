// Stand-in for the live SDK's architecture library (com.ke.live.architecture), which no registry serves.
package com.ke.live.architecture.action

/** State of an asynchronous request carried by an action; pageNum is the page it loaded (1 = first). */
sealed class ActionAsync(val pageNum: Int = 1)

class Uninitialized(pageNum: Int = 1) : ActionAsync(pageNum)
class Loading(pageNum: Int = 1) : ActionAsync(pageNum)
class Success(pageNum: Int = 1) : ActionAsync(pageNum)
class Fail(val e: Throwable?, pageNum: Int = 1) : ActionAsync(pageNum)

/**
 * An action sent to a store: type selects the reducers subscribed to it, token is the caller's tag,
 * data the payload (for example a network Result), metadata anything the caller passes along.
 */
class Action<T, D>(
    val type: Int,
    val token: T? = null,
    val async: ActionAsync = Success(),
    val data: D? = null,
    val metadata: Any? = null
)
