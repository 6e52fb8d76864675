/*
 * Reports a caught problem by its type and message. Debug builds show "type:message" as a toast on
 * the application instance, and other builds only write it to the error log with the type as tag.
 * The private constructor throws, so the class is never instantiated.
 */
package com.cydetec.alliance.util;

import com.telreza.fxb.MyApplication;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExceptionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ExceptionUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 处理异常
     *
     * @param catchType     类型
     * @param catchExceptin 异常
     */
    public static void handException(String catchType, String catchExceptin) {
        // When the patch proxy handles the call, nothing is shown or logged.
        if (PatchProxy.proxy(new Object[]{catchType, catchExceptin}, null, changeQuickRedirect, true, 6119, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (UriUtil.isDebug()) {
            ToastUtil.toast(MyApplication.getInstance(), catchType + ":" + catchExceptin);
        } else {
            LogUtil.e(catchType, catchExceptin);
        }
    }

}
