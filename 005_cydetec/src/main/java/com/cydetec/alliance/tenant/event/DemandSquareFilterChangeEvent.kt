/*
 * Wraps a map of filter parameters so it can be posted as an event.
 */
package com.cydetec.alliance.tenant.event

import java.util.HashMap

class DemandSquareFilterChangeEvent(val parameterMap: HashMap<String, String>)
