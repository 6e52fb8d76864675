/*
 * Loads three server configurations in a fixed chain before the main page opens: general config
 * info, then index config, then main page config. Each request starts only from the previous one's
 * successful callback. Each step saves its payload through a shared-preferences utility before
 * moving on. doAfterSuccess runs only after all three succeed. doAfterFail is invoked only from
 * the first step, while failures in the later two show a no-data toast and end the chain there.
 * Every method and callback defers to a Robust patch first when one handles the call.
 */
package com.cydetec.link.login.activity

import android.content.Context
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.model.IndexConfigVo
import com.cydetec.alliance.common.model.MainpageConfigVo
import com.cydetec.alliance.common.model.login.ConfigInfoV2
import com.cydetec.alliance.common.storage.ConfigSpUtils
import com.cydetec.alliance.common.storage.IndexConfigSPUtil
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil
import com.cydetec.alliance.common.storage.UIConfigSPUtil
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.login.HomeApi
import com.cydetec.link.login.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import retrofit2.Response

/**
 * @Description: 首页前相关配置加载
 */
class BeforeMainHelper {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * 拉取配置信息，成功后依次加载首页配置与主页配置；失败时调用 doAfterFail
         */
        @JvmStatic
        @JvmOverloads
        fun loadConfigInfo(context: Context, doAfterSuccess: () -> Unit, doAfterFail: (() -> Unit)? = null) {
            // If a Robust patch handles this call, none of the requests below are sent and neither
            // callback is run here.
            if (PatchProxy.proxy(arrayOf(context, doAfterSuccess, doAfterFail), this, changeQuickRedirect, false, 11257, arrayOf(Context::class.java, Function0::class.java, Function0::class.java), Void.TYPE).isSupported) {
                return
            }
            // The service is created per call and the request is enqueued asynchronously, so this
            // method returns before any callback runs.
            ServiceGenerator.createService(HomeApi::class.java).getConfigInfo()
                    .enqueue(object : LinkCallbackAdapter<Result<ConfigInfoV2>>(context) {
                        override fun onResponse(result: Result<ConfigInfoV2>?, response: Response<*>?, throwable: Throwable?) {
                            if (PatchProxy.proxy(arrayOf(result, response, throwable), this, changeQuickRedirect, false, 11261, arrayOf(Result::class.java, Response::class.java, Throwable::class.java), Void.TYPE).isSupported) {
                                return
                            }
                            // dataCorrect is read only after the adapter's own handling of this
                            // response has run.
                            super.onResponse(result, response, throwable)
                            if (dataCorrect) {
                                // With correct data, the UI config is saved and the chain moves on
                                // to the index config; the early return keeps doAfterFail from
                                // firing on this path.
                                if (result?.data != null) {
                                    UIConfigSPUtil.getInstance().saveUIConfig(result.data)
                                    loadIndexConfig(context, doAfterSuccess)
                                    return
                                } else {
                                    ToastUtilWrapper.toast(R.string.m_c_error_no_data)
                                }
                            }
                            // Reached both for an incorrect response and for a correct one with
                            // null data, the latter after a toast; a null doAfterFail makes this a
                            // no-op.
                            doAfterFail?.invoke()
                        }
                    })
        }

        @JvmStatic
        fun loadIndexConfig(context: Context, doAfterSuccess: () -> Unit) {
            if (PatchProxy.proxy(arrayOf(context, doAfterSuccess), this, changeQuickRedirect, false, 11259, arrayOf(Context::class.java, Function0::class.java), Void.TYPE).isSupported) {
                return
            }
            val indexConfigInfo: HttpCall<Result<IndexConfigVo>> = ServiceGenerator.createService(HomeApi::class.java).getIndexConfigInfo(null)
            // Only activities derived from BaseActivity get the call tied to their lifecycle;
            // other contexts enqueue it unbound.
            if (context is BaseActivity) {
                context.lifeCycle(indexConfigInfo)
            }
            indexConfigInfo.enqueue(object : LinkCallbackAdapter<Result<IndexConfigVo>>(context) {
                override fun onResponse(entity: Result<IndexConfigVo>?, response: Response<*>?, throwable: Throwable?) {
                    if (PatchProxy.proxy(arrayOf(entity, response, throwable), this, changeQuickRedirect, false, 11262, arrayOf(Result::class.java, Response::class.java, Throwable::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    super.onResponse(entity, response, throwable)
                    // Because entity is checked with ?., a null result takes the toast branch
                    // instead of throwing.
                    if (dataCorrect && entity?.data != null) {
                        // The house-tab flag is refreshed only when saving reports success, but
                        // the main page config is requested either way.
                        if (IndexConfigSPUtil.getInstance().saveIndexConfig(entity.data)) {
                            ConfigSpUtils.setHasHouseTab(IndexConfigSPUtil.hasHouseTab())
                        }
                        loadMainPageConfig(context, doAfterSuccess)
                    } else {
                        // No failure callback is passed to this method, so the caller only sees
                        // the toast.
                        ToastUtilWrapper.toast(R.string.m_c_error_no_data)
                    }
                }
            })
        }

        @JvmStatic
        private fun loadMainPageConfig(context: Context, doAfterSuccess: () -> Unit) {
            if (PatchProxy.proxy(arrayOf<Any>(context, doAfterSuccess), this, changeQuickRedirect, false, 11260, arrayOf(Context::class.java, Function0::class.java), Void.TYPE).isSupported) {
                return
            }
            //获取主页配置，然后进入主页
            val mainPageResourceConfig = ServiceGenerator.createService(HomeApi::class.java).mainPageResourceConfig
            // Same lifecycle binding as the index request, done here with an explicit cast.
            if (context is BaseActivity) {
                (context as BaseActivity).lifeCycle(mainPageResourceConfig)
            }
            mainPageResourceConfig.enqueue(object : LinkCallbackAdapter<Result<MainpageConfigVo>>(context) {
                override fun onResponse(entity: Result<MainpageConfigVo>?, response: Response<*>?, throwable: Throwable?) {
                    if (PatchProxy.proxy(arrayOf(entity, response, throwable), this, changeQuickRedirect, false, 11263, arrayOf(Result::class.java, Response::class.java, Throwable::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    super.onResponse(entity, response, throwable)
                    if (dataCorrect && entity!!.data != null) {
                        // The config is saved before doAfterSuccess is called, which is the last
                        // step of the whole chain.
                        MainPageConfigSPUtil.getInstance().saveMainPageConfig(entity.data)
                        doAfterSuccess()
                    } else {
                        ToastUtilWrapper.toast(R.string.m_c_error_no_data)
                    }
                }
            })
        }
    }
}
