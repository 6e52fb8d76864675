/*
 * Holds two helpers: killAppProgress ends the persistent process found by name, then the calling
 * process; lifeCycle forwards an HTTP call to the activity's lifeCycle.
 */
package com.cydetec.alliance.common.util

import android.os.Process

import com.ke.lanvanix.base.IPC
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity
import com.cydetec.httpservice.adapter.callAdapter.HttpCall

fun killAppProgress() {
    Process.killProcess(IPC.getPidByProcessName(IPC.getPersistentProcessName()))
    // The caller's own process is killed last, because no code runs after that call.
    Process.killProcess(Process.myPid())
}

fun <E> HttpCall<E>.lifeCycle(activity: PluginBaseActivity): HttpCall<E> {
    return activity.lifeCycle(this)
}
