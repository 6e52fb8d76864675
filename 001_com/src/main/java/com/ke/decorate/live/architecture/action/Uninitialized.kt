/*
 * Shared state before any request; it is Action's default, page 1.
 */
package com.ke.decorate.live.architecture.action

object Uninitialized : ActionAsync<Nothing>()
