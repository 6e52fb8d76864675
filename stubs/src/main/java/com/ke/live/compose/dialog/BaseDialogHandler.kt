// Stand-in for com.ke.live.compose.dialog.BaseDialogHandler (the maker's live SDK, not served):
// a handler describes a dialog (theme, gravity, size, cancel on outside touch); show builds and shows
// it, and apply sets those on a shown dialog's window (the window's size is set once it is shown).
package com.ke.live.compose.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

open class BaseDialogHandler {
    open fun getDialogTheme(): Int = 0
    open fun getGravity(): Int = Gravity.BOTTOM
    open fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    open fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    open fun isOutCancelable(): Boolean = false

    fun show(context: Context): Dialog {
        val dialog = Dialog(context, getDialogTheme())
        dialog.show()
        apply(dialog)
        return dialog
    }

    fun apply(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(isOutCancelable())
        val window = dialog.window ?: return
        window.setGravity(getGravity())
        window.setLayout(getWidth(), getHeight())
    }
}
