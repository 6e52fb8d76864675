package com.ke.decorate.live.architecture.action

/** State of an asynchronous request; pageNum is the page it loads (1 or below = first page). */
sealed class ActionAsync<out T>(val pageNum: Int = 1)
