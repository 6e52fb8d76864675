/*
 * Shows one server-configured popup as a platform DialogFragment and advances the chain when it is
 * dismissed. A screenType of 0 picks the single-picture fragment, and any other value picks the
 * rich-text one. Once the fragment is shown, a popup-show statistic is posted with the item's
 * screenType and targetSourceCode.
 */
package com.cydetec.link.platform.dialog

import android.app.Activity
import android.app.DialogFragment
import android.content.DialogInterface

import com.cydetec.alliance.common.model.DialogItemVo
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager

class ConfigDialogHandler(context: Activity?, var dialogItem: DialogItemVo) :
    DialogHandler(context) {

    override fun executeShowDialog() {
        if (dialogItem != null) {
            showCurrentDialog(dialogItem)
        } else {
            showNextDialog()
        }
    }

    private fun showCurrentDialog(dialogItem: DialogItemVo) {

        // With no activity there is no fragment manager, so the step is skipped.
        val context = getContext() ?: run {
            showNextDialog()
            return
        }

        val listener: DialogInterface.OnDismissListener =
            DialogInterface.OnDismissListener { showNextDialog() }

        var fragment: DialogFragment
        var tag: String
        // 0 matches DialogConstantUtil.DIALOG_PIC; every other value, including DIALOG_RICHTEXT,
        // takes the rich-text branch.
        if(dialogItem.screenType == 0) {
            fragment = SinglePictureDialogFragment.newInstance(dialogItem)
            fragment.apply { setOnDialogDismissListener(listener) }
            tag = SinglePictureDialogFragment::class.java.simpleName
        } else {
            fragment = RichTextDialogFragment.newInstance(dialogItem)
            fragment.apply { setOnDialogDismissListener(listener) }
            tag = RichTextDialogFragment::class.java.simpleName
        }
        // The tag is the fragment class's simple name, so both kinds of popup get a stable tag.
        fragment.show(context.fragmentManager, tag)

        // The statistic is posted as soon as the show is requested, not when the user dismisses
        // the popup.
        PlatformDigStatisticsManager.postPopUpShow(dialogItem.screenType, dialogItem.targetSourceCode)
    }
}
