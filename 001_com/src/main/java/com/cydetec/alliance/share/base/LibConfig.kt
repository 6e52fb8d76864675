/*
 * Keeps the host application context and build flavor as static state for library code to read.
 * init must run before hostContext, getContext or getFlavor, because those read lateinit fields
 * that throw when never set. hostContext and getContext both hand back the stored context's
 * applicationContext. Each getter and init first asks the Robust PatchProxy whether a patch
 * handles the call; if one does, it returns or stops with the patch's outcome instead.
 */
package com.cydetec.alliance.share.base

import android.content.Context
import com.cydetec.alliance.share.util.PackageChannel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class LibConfig {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private lateinit var context: Context
        private lateinit var flavor: String

        /**
         * 获取宿主上下文
         *
         * @return Context
         * 获取内容不为空
         */
        @JvmStatic val hostContext: Context
            get() {
                val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5916, arrayOfNulls<Class<*>>(0), Context::class.java) as PatchProxyResult
                return if (patchProxyResult.isSupported) {
                    patchProxyResult.result as Context
                } else context.applicationContext
            }


        @JvmStatic fun getContext(): Context {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5917, arrayOfNulls<Class<*>>(0), Context::class.java) as PatchProxyResult
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as Context
            } else context.applicationContext
        }


        @JvmStatic fun getFlavor(): String {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5918, arrayOfNulls<Class<*>>(0), String::class.java) as PatchProxyResult
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as String
            } else flavor
        }

        /**
         * 不要在此处放置非必要的初始化操作
         *
         * @param context             应用上下文
         */
        @JvmStatic
        @JvmOverloads
        fun init(context: Context, flavor: String = PackageChannel.LINK.name) {
            // A supported patch replaces initialization entirely, so both fields stay unset unless
            // the patch sets them itself.
            if (PatchProxy.proxy(arrayOf(context, flavor), this, changeQuickRedirect, false, 5914, arrayOf(Context::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
            // Calling init again overwrites both values, and flavor defaults to the LINK channel
            // name when omitted.
            LibConfig.context = context
            LibConfig.flavor = flavor
        }
    }
}
