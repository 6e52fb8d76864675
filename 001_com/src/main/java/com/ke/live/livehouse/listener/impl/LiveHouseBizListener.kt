/*
 * Gives each ILiveHouseBizListener callback overridden here an empty body, so a subclass overrides
 * only the events it needs.
 */
package com.ke.live.livehouse.listener.impl

import com.ke.live.livehouse.listener.ILiveHouseBizListener
import com.ke.live.presenter.bean.state.ProjectInfoBean

open abstract class LiveHouseBizListener : ILiveHouseBizListener {
	/**
	 * The default drops the event and its params, which may be null.
	 */
	override fun onDigCallback(evt: String?, event: String?, params: MutableMap<String, out Any>?) {}

	override fun onChangeHouseMessage(message: ProjectInfoBean, isFromIm: Boolean) {}

	override fun onNavTabLoadSuccess() {}

	override fun onNavTabLoadError() {}

	override fun onNavTabLoadReady() {}

	override fun onDigViewCallback(eventCode: Int, vararg values: String?) { }

	override fun onDigClickCallback(eventCode: Int, vararg values: String?) { }
}
