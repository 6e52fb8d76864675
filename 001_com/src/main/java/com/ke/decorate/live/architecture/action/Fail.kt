/*
 * Failed request for page pageNum; e holds the cause, possibly null.
 */
package com.ke.decorate.live.architecture.action

class Fail<out T>(val e: Throwable?, pageNum: Int = 1) : ActionAsync<T>(pageNum)
