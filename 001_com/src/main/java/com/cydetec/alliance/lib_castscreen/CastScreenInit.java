/*
 * Stores the debug flag passed to init in a public static field.
 */
package com.cydetec.alliance.lib_castscreen;

public class CastScreenInit {

    public static boolean isDebug = false;

    public static void init(boolean debug) {
        isDebug = debug;
    }
}
