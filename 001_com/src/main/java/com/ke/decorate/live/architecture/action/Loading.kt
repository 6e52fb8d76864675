/*
 * Request for page pageNum is still running and carries no value.
 */
package com.ke.decorate.live.architecture.action

class Loading<out T>(pageNum: Int = 1) : ActionAsync<T>(pageNum)
