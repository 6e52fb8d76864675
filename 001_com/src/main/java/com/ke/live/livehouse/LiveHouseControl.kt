package com.ke.live.livehouse

import com.ke.live.livehouse.listener.ILiveHouseBizListener
import com.ke.live.livehouse.listener.ILiveHouseStateListener
import com.ke.live.livehouse.listener.ILiveHouseViewEventListener

/**
 * Control of a live-house view: holds the room's listeners and tells them what changed. A state
 * that did not change is not reported again.
 */
class LiveHouseControl {

	data class LiveHouseInfo(
		val roomId: Int = 0,
		val projectId: String? = null,
		val projectName: String? = null,
		val userCounts: Int = 0
	)

	var stateListener: ILiveHouseStateListener? = null
	var bizListener: ILiveHouseBizListener? = null
	var viewEventListener: ILiveHouseViewEventListener? = null

	var liveHouseInfo: LiveHouseInfo? = null
		private set

	fun updateLiveHouseInfo(info: LiveHouseInfo?) {
		val old = liveHouseInfo
		liveHouseInfo = info
		if (old != info) {
			stateListener?.onLiveHouseInfo(info)
		}
		if (info != null && old?.userCounts != info.userCounts) {
			stateListener?.onUserCountsChange(info.userCounts)
		}
	}

	fun onNavTabClick(tabId: String?, tabName: String?, locked: Boolean) {
		val listener = viewEventListener
		if (locked) listener?.onLockedTabClickListener(tabId, tabName) else listener?.onTabClickListener(tabId, tabName)
		stateListener?.onLocalNavTabChange(tabId, tabName)
	}
}
