/*
 * Finished request for page pageNum; value is its result, possibly null.
 */
package com.ke.decorate.live.architecture.action

class Success<out T>(val value: T?, pageNum: Int = 1) : ActionAsync<T>(pageNum)
