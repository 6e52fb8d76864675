/*
 * Handles a tap on the single picture. Unless the analytics bridge consumes the tap, it may
 * confirm the popup, opens the item's actionUrl when one is present, records the click and
 * dismisses the fragment.
 */
package com.cydetec.link.platform.dialog

import android.text.TextUtils
import android.view.View

import com.cydetec.alliance.common.util.SchemeAction
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager
import com.cydetec.link.platform.main.MainApi
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

internal class SinglePictureImageClickListener(private val fragment: SinglePictureDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return
        }

        // The confirmation goes out only when actionUrlObliged equals TARGET_PAGE_NOT_FORCE_READ
        // and a code exists, whether or not an actionUrl follows.
        if (fragment.dialogItem != null && fragment.dialogItem!!.actionUrlObliged == DialogConstantUtil.TARGET_PAGE_NOT_FORCE_READ) {
            if (fragment.dialogItem?.code != null) {
                ServiceGenerator.createService(MainApi::class.java)
                        .confirmPopUp(fragment.dialogItem?.code!!)
                        .enqueue(SinglePictureImageConfirmCallback(fragment.activity, this))
            }
        }

        // The statistic flag is 1 when a non-empty actionUrl was opened and 0 when the tap only
        // closed the dialog.
        if(!TextUtils.isEmpty(fragment.dialogItem?.actionUrl)){
            SchemeAction.doUriAction(fragment.activity, fragment.dialogItem?.actionUrl?:"")
            fragment.dialogItem?.let { PlatformDigStatisticsManager.postPopUpClicked(it.screenType, 1) }
        }else{
            fragment.dialogItem?.let { PlatformDigStatisticsManager.postPopUpClicked(it.screenType, 0) }
        }
        fragment.dismiss()
    }
}
