/*
 * Stand-in for the plug-in framework's process table. One process here: the persistent process is
 * this one.
 */
package com.ke.lanvanix.base;

import android.os.Process;

public class IPC {

    public static String getPersistentProcessName() {
        return android.app.Application.getProcessName();
    }

    public static int getPidByProcessName(String processName) {
        return Process.myPid();
    }
}
