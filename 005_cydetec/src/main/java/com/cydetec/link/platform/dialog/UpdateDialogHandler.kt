/*
 * Runs the app-update dialog as one step of a DialogHandler sequence. It moves to the next step
 * once that dialog reports its dismissal through the plugin event bus.
 */
package com.cydetec.link.platform.dialog

import android.app.Activity

import com.ke.eventbus.PluginEventBusIPC
import com.cydetec.alliance.common.bus.NewCommonBusUtil
import com.cydetec.alliance.common.event.AppUpdateDialogDismissEvent
import com.cydetec.alliance.common.util.PluginEventBusUtil

import org.greenrobot.eventbus.Subscribe

/**
 * @className UpdateDialogHandler
 *
 * @description 版本更新弹框类
 */
class UpdateDialogHandler(context: Activity) : DialogHandler(context) {

    private val PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC::class.java.simpleName

    init {
        // Registers at construction so the dismiss event is received. showNextDialog unregisters,
        // so only the first dismissal advances the sequence.
        PluginEventBusUtil.register(this)
    }

    override fun executeShowDialog() {
        val context = context
        // Without a context no dialog can be shown, so the sequence skips ahead at once.
        if (context == null) {
            showNextDialog()
            return
        }
        NewCommonBusUtil.startAppUpdateDialog(context, true)
    }

    override fun showNextDialog() {
        super.showNextDialog()
        PluginEventBusUtil.unregister(this)
    }

    @Subscribe
    fun onUpdateDialogDismiss(dialogDismissEvent: AppUpdateDialogDismissEvent) {
        showNextDialog()
    }

}
