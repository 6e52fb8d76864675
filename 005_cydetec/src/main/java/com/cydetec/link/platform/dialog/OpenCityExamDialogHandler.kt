/*
 * Chain step that decides whether to send the user to the city exam page. It registers on the
 * plugin event bus when built and unregisters whenever showNextDialog runs. It skips on the LINK
 * channel or when a cached enter permission is already set. Otherwise it fetches the exam status
 * and caches isEnter. It then either advances the chain or launches the exam activity with the
 * status as JSON.
 */
package com.cydetec.link.platform.dialog

import android.app.Activity

import com.ke.eventbus.PluginEventBusIPC
import com.cydetec.alliance.common.event.OpenCityExamPageFinishEvent
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.channel.PackageChannel
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.bus.PlatformBusUtil
import com.cydetec.link.platform.exam.model.ExamStatusVo
import com.cydetec.link.platform.main.MainApi
import com.cydetec.link.platform.utils.SpInfoUtils

import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

/**
 * 上岗认证弹窗
 */
class OpenCityExamDialogHandler(context: Activity) : DialogHandler(context) {
    private val PLUGIN_EVENTBUS_CLASSNAME: String = PluginEventBusIPC::class.java.simpleName


    /**
     * Registration lasts until showNextDialog runs; the path that opens the exam activity does not
     * call it here, so the handler stays registered.
     */
    init {
        PluginEventBusUtil.register(this)
    }

    override fun executeShowDialog() {
        getExamStatus()
    }

    //链家渠道没有上岗认证
    //已有上岗权限则不弹出上岗认证弹窗
    private fun getExamStatus() {
        if (PackageChannel.LINK.isCurrentChannel()) {
            showNextDialog()
            return
        }
        // This flag is written from the server's isEnter value below, so after one true result
        // later runs skip the request.
        if (SpInfoUtils.getEnterPermission()) {
            showNextDialog()
            return
        }
        loadExamStatus()
    }

    private fun loadExamStatus() {
        val context = context ?: run {
            showNextDialog()
            return
        }
        val api = ServiceGenerator.createService(MainApi::class.java) as MainApi
        mCall = api.examStatus
        mCall?.enqueue(object : LinkCallbackAdapter<Result<ExamStatusVo?>?>(context) {
            override fun onResponse(
                entity: Result<ExamStatusVo?>?,
                response: Response<*>?,
                throwable: Throwable?
            ) {
                super.onResponse(entity, response, throwable)
                if (dataCorrect && entity!!.data != null) {
                    // The cached value is saved before branching, so a false result is stored as
                    // well.
                    SpInfoUtils.setEnterPermission(entity.data!!.isEnter)
                    if (entity.data!!.isEnter) {
                        showNextDialog()
                    } else {
                        // The exam activity gets the whole status object serialized with Gson, and
                        // the chain does not advance on this path.
                        PlatformBusUtil.startOpenCityExamActivity(
                            this@OpenCityExamDialogHandler.getContext(), GsonUtils.getInstance().toJson(
                                entity.data
                            )
                        )
                    }
                    return
                }
                showNextDialog()
            }
        })
    }

    /**
     * Every advance from this handler runs through here, so the bus registration made in init is
     * dropped after the next handler is started.
     */
    override fun showNextDialog() {
        super.showNextDialog()
        PluginEventBusUtil.unregister(this)
    }

    @Subscribe
    fun onOpenCityExamPageFinish(dialogDismissEvent: OpenCityExamPageFinishEvent) {

    }

}
