/*
 * Callbacks that LiveHouseControl and the view send to the one state listener it holds.
 */
package com.ke.live.livehouse.listener

import android.widget.FrameLayout
import com.baidu.mapapi.map.MapView
import com.ke.live.livehouse.LiveHouseControl

/** State changes of the live-house view, local and from the remote (main control) side. */
interface ILiveHouseStateListener {
	/**
	 * updateLiveHouseInfo calls this when a non-null info's count differs from the previous one,
	 * including the first info after null: null, then a count of 5, gives onUserCountsChange(5).
	 */
	fun onUserCountsChange(userCounts: Int)
	fun onLocalHouseTypeTabChange(channel: Int, frameId: Long)
	/**
	 * Sent with the new info, possibly null, whenever it is not equal to the previous info under
	 * data-class equality.
	 */
	fun onLiveHouseInfo(liveHouseInfo: LiveHouseControl.LiveHouseInfo?)
	fun onMainControlChange(selectState: Boolean, operatorId: String?)
	fun onMainControlChange(selectState: Boolean, operatorId: String?, description: String?)
	fun onRemoteNavTabChange(navTypeId: String?, navTypeName: String?)
	/**
	 * Sent after every tab click, locked or not, once the view-event listener has been called.
	 */
	fun onLocalNavTabChange(navTypeId: String?, navTypeName: String?)
	fun onLocalSubTabChange(componentType: Int, subBizType: Int, subTabName: String?)
	fun onStateError(errorCode: Int, errorMsg: String)
	fun onMapVisible(isVisible: Boolean, mapView: MapView?)
	fun onLocalVideoPlayingStateChange(isPlaying: Boolean)
	fun onProjectInfoVisible(isVisible: Boolean)
	fun onProjectInfoVisible(isVisible: Boolean, hyperlinkLayout: FrameLayout?)
	fun onMapPrompterStateChange(isExpand: Boolean)
	fun onHouseTypeStateChange(isExpand: Boolean)
	fun onPaintStateChange(selectState: Boolean, operatorId: String?)
	fun onPaintStateChange(isOpen: Boolean)
}
