/*
 * Decides whether to show a "book show" prompt in a chain of dialogs, then hands control on to the
 * next dialog. executeShowDialog calls checkBookShow. When the customer feature is on,
 * checkBookShow sends an asynchronous request, and the prompt appears only if the reply holds a
 * non-empty id. Each other outcome calls showNextDialog right away. Once shown, the prompt's
 * dismiss listener is what calls showNextDialog, so either button moves the chain along.
 */
package com.cydetec.link.platform.dialog

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.R
import com.cydetec.link.platform.bus.PlatformBusUtil
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil
import com.cydetec.link.platform.main.MainApi
import com.cydetec.link.platform.main.model.BookShowNoticeVo
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import retrofit2.Response

/**
 * Description：预约展示弹框提示
 */
class BookShowDialogHandler(context: Activity) : DialogHandler(context) {
    public override fun executeShowDialog() {
        // When PatchProxy reports the call as supported, the method returns before its own body.
        // Every method in this class opens with the same guard, so a supported call here also
        // skips checkBookShow and every showNextDialog call below it.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11588,
                        arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        checkBookShow()
    }

    private fun checkBookShow() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11589,
                        arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        // Without a host activity there is nothing to show a dialog in or to hand the callback, so
        // the chain skips straight to the next dialog.
        val activity: Activity? = context
        if (activity == null) {
            showNextDialog()
            return
        }
        // Only accounts with the customer feature are asked the server about book show; all others
        // go straight on.
        if (PlatformMethodRouterUtil.hasCustomerFeature()) {
            // The request is kept in mCall, a field from DialogHandler, and runs asynchronously;
            // the chain waits here until onResponse picks a branch.
            mCall = ServiceGenerator.createService(MainApi::class.java).requestBookshowNotify()
            mCall.enqueue(object : LinkCallbackAdapter<Result<BookShowNoticeVo>>(activity) {
                override fun onResponse(result: Result<BookShowNoticeVo>?, response: Response<*>?, throwable: Throwable?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(result, response, throwable), this, changeQuickRedirect, false, 11591,
                                    arrayOf<Class<*>>(Result::class.java, Response::class.java, Throwable::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    // dataCorrect is read only after super.onResponse has run, so any state the
                    // adapter sets there is in place before the check.
                    super.onResponse(result, response, throwable)
                    // The prompt needs a non-empty id for the detail page; for example, a reply
                    // whose data has a null id, or a failed call with null result, goes to
                    // showNextDialog instead.
                    if (dataCorrect && result != null && result.data != null && !TextUtils.isEmpty(result.data.id)) {
                        showBookShowDialog(activity, result.data.id)
                    } else {
                        showNextDialog()
                    }
                }
            })
        } else {
            showNextDialog()
        }
    }

    private fun showBookShowDialog(activity: Activity?, id: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, id), this, changeQuickRedirect, false, 11590,
                        arrayOf<Class<*>>(Activity::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // Neither button continues the chain itself; both end in dismiss, and the dismiss listener
        // set below does that.
        val dialog = MyAlertDialog(activity)
        dialog.setSubTitle(R.string.m_c_prompt)
        dialog.setMessage(R.string.m_p_bookshow_notice)
        dialog.setPositiveButton(R.string.m_p_open,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // A return value of 1 from the analytics bridge ends the click here, so
                        // neither the detail page nor dismiss happens on that tap.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return
                        }
                        if (PatchProxy.proxy(arrayOf<Any?>(dialog, which), this, changeQuickRedirect, false, 11592,
                                        arrayOf<Class<*>>(DialogInterface::class.java, Integer.TYPE), Void.TYPE).isSupported) {
                            return
                        }
                        // The detail page is started before dismiss, so the next dialog is
                        // requested only after that launch has begun.
                        PlatformBusUtil.startBookShowDetailActivity(activity, id)
                        dialog.dismiss()
                    }
                })
        dialog.setNegativeButton(R.string.m_p_current_no,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return
                        }
                        if (PatchProxy.proxy(arrayOf<Any?>(dialog, which), this, changeQuickRedirect, false, 11593,
                                        arrayOf<Class<*>>(DialogInterface::class.java, Integer.TYPE), Void.TYPE).isSupported) {
                            return
                        }
                        dialog.dismiss()
                    }
                })
        dialog.show()
        // Attached after show(); it fires for both buttons because each calls dismiss(), and it is
        // the only place this dialog hands on to showNextDialog.
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                if (PatchProxy.proxy(arrayOf<Any?>(dialog), this, changeQuickRedirect, false, 11594, arrayOf<Class<*>>(DialogInterface::class.java), Void.TYPE).isSupported) {
                    return
                }
                showNextDialog()
            }
        })
    }

    /**
     * Handed to every PatchProxy.proxy guard in this class; it starts as null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
