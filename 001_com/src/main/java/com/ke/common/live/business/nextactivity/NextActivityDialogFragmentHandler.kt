/*
 * Gives BaseDialogHandler the settings for a centered dialog that closes on an outside tap, with
 * its size chosen by screen orientation.
 */
package com.ke.common.live.business.nextactivity

import android.view.Gravity
import com.ke.common.live.R
import com.ke.live.basic.utils.UIUtils
import com.ke.live.compose.dialog.BaseDialogHandler

class NextActivityDialogFragmentHandler : BaseDialogHandler() {

    override fun getDialogTheme(): Int {
        return R.style.CommonLiveDefaultDialogStyle
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isOutCancelable(): Boolean {
        return true
    }

    /**
     * Landscape uses the wider 498f width and portrait uses 315f, both converted through
     * UIUtils.getPixel.
     */
    override fun getWidth(): Int {
        if(UIUtils.isLandscape()){
            return UIUtils.getPixel(498f)
        }
        return UIUtils.getPixel(315f)
    }

    override fun getHeight(): Int {
        if(UIUtils.isLandscape()){
            // Landscape height is the screen height less getPixel(70f), while portrait falls back
            // to the base handler's height.
            return UIUtils.getScreenHeight() - UIUtils.getPixel(70f)
        }
        return super.getHeight()
    }
}
