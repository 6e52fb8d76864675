/*
 * Implements ILiveHouseStateListener with empty bodies, so subclasses override only the state
 * changes they care about. Three callbacks come in two overloads: onMainControlChange with or
 * without a description, onProjectInfoVisible with or without a layout, and onPaintStateChange
 * with or without an operator. Each overload is a separate override, so a subclass must override
 * the one the caller actually invokes.
 */
package com.ke.live.livehouse.listener.impl

import android.widget.FrameLayout
import com.baidu.mapapi.map.MapView
import com.ke.live.livehouse.LiveHouseControl
import com.ke.live.livehouse.listener.ILiveHouseStateListener

open abstract class LiveHouseStateListener : ILiveHouseStateListener {
	override fun onUserCountsChange(userCounts: Int) {}
	override fun onLocalHouseTypeTabChange(channel: Int, frameId: Long) {}
	override fun onLiveHouseInfo(liveHouseInfo: LiveHouseControl.LiveHouseInfo?) {}

	override fun onMainControlChange(selectState: Boolean, operatorId: String?) {}

	override fun onMainControlChange(selectState: Boolean, operatorId: String?, description: String?) {}

	override fun onRemoteNavTabChange(navTypeId: String?, navTypeName: String?) {}

	override fun onLocalNavTabChange(navTypeId: String?, navTypeName: String?) {}

	override fun onLocalSubTabChange(componentType: Int, subBizType: Int, subTabName: String?) {}

	/**
	 * errorMsg is non-null, unlike the other string parameters here.
	 */
	override fun onStateError(errorCode: Int, errorMsg: String) {}

	override fun onMapVisible(isVisible: Boolean, mapView: MapView?) {}

	override fun onLocalVideoPlayingStateChange(isPlaying: Boolean) {}

	override fun onProjectInfoVisible(isVisible: Boolean) {}

	override fun onProjectInfoVisible(isVisible: Boolean, hyperlinkLayout:FrameLayout?) {}

	override fun onMapPrompterStateChange(isExpand: Boolean) {}

	override fun onHouseTypeStateChange(isExpand: Boolean) {}

	override fun onPaintStateChange(selectState: Boolean, operatorId: String?) {}

	override fun onPaintStateChange(isOpen: Boolean) {}

}
