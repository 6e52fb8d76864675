/* Stand-in for the log library's process helper: the suffix after ':' of this process's name. */
package com.cydetec.common.log.internal;

public class LogHelper {
    public static String getProcessNameSuffix(int pid) {
        String name = android.app.Application.getProcessName();
        int i = name == null ? -1 : name.indexOf(':');
        return i < 0 ? "" : name.substring(i + 1);
    }
}
