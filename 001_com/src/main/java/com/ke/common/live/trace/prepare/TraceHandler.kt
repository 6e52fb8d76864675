/*
 * Configures a dialog through BaseDialogHandler hooks: centered gravity, the
 * CommonLiveDefaultDialogStyle theme, width from CommonDialogUtil.getDialogWidth, and true from
 * isOutCancelable.
 */
package com.ke.common.live.trace.prepare

import android.view.Gravity
import com.ke.common.live.R
import com.ke.live.compose.dialog.BaseDialogHandler
import com.ke.live.compose.utils.CommonDialogUtil

class TraceHandler : BaseDialogHandler() {
    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getDialogTheme(): Int {
        return R.style.CommonLiveDefaultDialogStyle
    }

    override fun getWidth(): Int {
        return CommonDialogUtil.getDialogWidth()
    }

    override fun isOutCancelable(): Boolean {
        return true
    }
}
