package com.ke.live.livehouse.listener

import com.ke.live.presenter.bean.state.ProjectInfoBean

/** Business callbacks of the live-house view: analytics, house changes, navigation tab loading. */
interface ILiveHouseBizListener {
	fun onDigCallback(evt: String?, event: String?, params: MutableMap<String, out Any>?)

	fun onChangeHouseMessage(message: ProjectInfoBean, isFromIm: Boolean)

	fun onNavTabLoadSuccess()

	fun onNavTabLoadError()

	fun onNavTabLoadReady()

	fun onDigViewCallback(eventCode: Int, vararg values: String?)

	fun onDigClickCallback(eventCode: Int, vararg values: String?)
}
