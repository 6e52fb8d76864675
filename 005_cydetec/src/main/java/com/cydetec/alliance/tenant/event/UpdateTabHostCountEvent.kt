/*
 * Event payload pairing a type string with a count that defaults to zero.
 */
package com.cydetec.alliance.tenant.event

class UpdateTabHostCountEvent(val type: String, val count: Int = 0)
