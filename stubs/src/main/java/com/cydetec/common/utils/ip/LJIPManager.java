// Stand-in for com.cydetec.common.utils.ip.LJIPManager (the maker's utils library, not served):
// holds the debug-mode switch that the gateway config reads.
package com.cydetec.common.utils.ip;

public final class LJIPManager {
    private static volatile boolean sDebugMode;

    private LJIPManager() {
    }

    public static boolean getDebugMode() {
        return sDebugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }
}
