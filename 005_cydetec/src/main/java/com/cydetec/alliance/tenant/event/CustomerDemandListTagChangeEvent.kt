package com.cydetec.alliance.tenant.event

/**
 * A demand's tags changed (e.g. published, withdrawn or stuck on top): my demand list reloads.
 */
class CustomerDemandListTagChangeEvent(val demandId: String? = null)
