/*
 * Stand-in for the plug-in framework's process helper. The app runs in one process here (the UI
 * process, named after the package), so every part sees the UI process.
 */
package com.cydetec.main;

import android.app.Application;

public class IPC {

    private static final IPC INSTANCE = new IPC();

    public static IPC getInstance() {
        return INSTANCE;
    }

    public boolean isUIProcess() {
        String name = Application.getProcessName();
        String pkg = com.ke.lanvanix.LanvaNix.getHostContext() == null ? null
                : com.ke.lanvanix.LanvaNix.getHostContext().getPackageName();
        return name == null || pkg == null || name.equals(pkg);
    }
}
