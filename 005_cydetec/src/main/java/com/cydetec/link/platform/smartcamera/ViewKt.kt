/*
 * Runs an action once, on the view's next global layout, and then removes its own listener.
 */
package com.cydetec.link.platform.smartcamera

import android.view.View
import android.view.ViewTreeObserver

fun View.doOnGlobalLayout(action: (view: View) -> Unit) {
    val vto: ViewTreeObserver = viewTreeObserver
    vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            action.invoke(this@doOnGlobalLayout)
            // A dead observer cannot remove listeners, so the view's current observer is used.
            if (vto.isAlive) {
                vto.removeOnGlobalLayoutListener(this)
            } else {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    })
}
