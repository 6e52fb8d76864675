// Stand-in for the payment SDK (com.cydetec.pay, not served): its log switch.
package com.cydetec.pay;

public class LogEnv {
    private static boolean sIsDebug;

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }
}
