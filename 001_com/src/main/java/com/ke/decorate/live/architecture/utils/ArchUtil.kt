package com.ke.decorate.live.architecture.utils

import android.os.Looper

object ArchUtil {
    /** Throws when called on the main thread (stores reduce off the main thread). */
    @JvmStatic
    fun assertNotMainThread() {
        check(Looper.myLooper() != Looper.getMainLooper()) { "must not be called on the main thread" }
    }
}
