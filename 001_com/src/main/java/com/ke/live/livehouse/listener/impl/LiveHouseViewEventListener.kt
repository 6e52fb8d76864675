/*
 * Supplies empty defaults for the view event callbacks, so a subclass overrides only the clicks
 * and state changes it handles.
 */
package com.ke.live.livehouse.listener.impl

import com.ke.live.livehouse.listener.ILiveHouseViewEventListener

open abstract class LiveHouseViewEventListener : ILiveHouseViewEventListener {

	override fun onSubTabClickListener(tabId: String?, tabName: String?) {}

	override fun onTabClickListener(tabId: String?, tabName: String?) {}

	override fun onLockedTabClickListener(tabId: String?, tabName: String?) {}

	override fun onBoardDrawPathCompleted() {}

	override fun onHouseTypeClickListener() {}

	override fun onPrompterStateChange(isExpand: Boolean) {}

	override fun onPaintCheckChangeListener(isChecked:Boolean){}

	/**
	 * Returning false by default means the jump to the house type tab is not intercepted.
	 */
	override fun onVrHouseItemJumpToHouseTypeTabInterceptor(frameId: Long): Boolean {
		return false
	}
}
