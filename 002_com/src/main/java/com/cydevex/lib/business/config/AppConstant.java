/*
 * Holds a global debug switch, false until set, which UrlConstant reads to choose endpoints.
 */
package com.cydevex.lib.business.config;

public class AppConstant {

    public static boolean IS_DEBUG;
}
