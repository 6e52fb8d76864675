/*
 * One step in a DialogHandler chain that asks the server for a book-show notice and, when one
 * exists, shows a confirm dialog for it. The step passes straight to the next handler when there
 * is no context, no customer feature, or the app is not on the LINK channel. When the request
 * returns data, the dialog is shown; any other outcome advances the chain. Dismissing the dialog
 * also advances the chain.
 */
package com.cydetec.link.platform.dialog

import android.app.Activity

import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.alliance.common.util.channel.PackageChannel
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.R
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil
import com.cydetec.link.platform.main.MainApi
import com.cydetec.link.platform.main.model.BookShowNoticeVo

import retrofit2.Response

class BookShowDialogHandler(context: Activity) : DialogHandler(context) {
    override fun executeShowDialog() {
        checkBookShow()
    }

    private fun checkBookShow() {
        val context = context ?: run {
            showNextDialog()
            return
        }
        //没有购买君客功能默认不开通预览
        if (!PlatformMethodRouterUtil.hasCustomerFeature()) {
            showNextDialog()
            return
        }
        //非链家APP没有预览功能
        if (!PackageChannel.LINK.isCurrentChannel()) {
            showNextDialog()
            return
        }

        val api = ServiceGenerator.createService(MainApi::class.java) as MainApi
        // The call is kept in the inherited mCall field instead of a local.
        mCall = api.requestBookshowNotify()
        mCall?.enqueue(object : LinkCallbackAdapter<Result<BookShowNoticeVo?>>(context) {
            override fun onResponse(
                entity: Result<BookShowNoticeVo?>?,
                response: Response<*>?,
                throwable: Throwable?
            ) {
                super.onResponse(entity, response, throwable)
                // dataCorrect comes from the adapter and is read after super.onResponse has
                // handled the response; errors, failures and null data all fall through to
                // showNextDialog, so the chain never stalls here.
                if (dataCorrect && entity!!.data != null) {
                    val bookShowId = entity.data!!.id
                    showBookShowDialog(context, bookShowId)
                    return
                }
                showNextDialog()
            }
        })

    }

    /**
     * The notice id goes only to the positive listener, which gets the activity and id; the
     * negative listener gets neither.
     */
    fun showBookShowDialog(activity: Activity, id: String) {
        val dialog = MyAlertDialog(activity)
        dialog.setSubTitle(R.string.prompt)
        dialog.setMessage(R.string.bookshow_notice)
        dialog.setPositiveButton(R.string.open, BookShowDialogPositiveListener(activity, id))
        dialog.setNegativeButton(R.string.current_no, BookShowDialogNegativeListener())
        dialog.show()
        // The dismiss listener is set after show(), so closing by either button still advances the
        // chain.
        dialog.setOnDismissListener { showNextDialog() }
    }
}
