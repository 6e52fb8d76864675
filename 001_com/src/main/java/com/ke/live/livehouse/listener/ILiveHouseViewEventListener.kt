package com.ke.live.livehouse.listener

/**
 * Only onLockedTabClickListener has a default body; implement every other callback, or extend
 * LiveHouseViewEventListener, which makes them all no-ops.
 */
interface ILiveHouseViewEventListener {

	/** sub navigation tab click */
	fun onSubTabClickListener(tabId: String?, tabName: String?)

	/** main nav tab click */
	fun onTabClickListener(tabId: String?, tabName: String?)

	/** when a board draw path is completed */
	fun onBoardDrawPathCompleted()

	/** click on a locked main nav tab */
	fun onLockedTabClickListener(tabId: String?, tabName: String?) {}

	/** when user clicks house type */
	fun onHouseTypeClickListener()
	/** when open or close prompter */
	fun onPrompterStateChange(isExpand:Boolean)

	/** when open or close paint */
	fun onPaintCheckChangeListener(isChecked:Boolean)

	/** vrHouse item jump to house type tab; the result tells whether the jump is intercepted */
	fun onVrHouseItemJumpToHouseTypeTabInterceptor(frameId: Long) :Boolean
}
