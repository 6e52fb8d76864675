/*
 * Handles the close icon of the single-picture dialog. Unless the analytics bridge consumes the
 * tap, it sends a confirmation only when there is no actionUrl, always records the click with flag
 * 0, and then dismisses the fragment.
 */
package com.cydetec.link.platform.dialog

import android.text.TextUtils
import android.view.View

import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager
import com.cydetec.link.platform.main.MainApi
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

internal class SinglePictureCloseClickListener(private val fragment: SinglePictureDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return
        }
        // When an actionUrl is present, the close is not confirmed. A code is still required
        // before the request goes out.
        if (TextUtils.isEmpty(fragment.dialogItem?.actionUrl)) { //单纯的关闭上报
            if (fragment.dialogItem?.code != null) {
                ServiceGenerator.createService(MainApi::class.java)
                        .confirmPopUp(fragment.dialogItem?.code!!)
                        .enqueue(SinglePictureCloseConfirmCallback(fragment.activity, this))
            }
        }
        fragment.dialogItem?.let { PlatformDigStatisticsManager.postPopUpClicked(it.screenType, 0) }
        fragment.dismiss()
    }
}
