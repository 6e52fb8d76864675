/*
 * Holds the default product id, which Event copies into Event.pid when it loads.
 */
package com.cydevex.lib.core.analytics.newdig.code;

/**
 * PID定义
 */
public class PidCode {

    public static final String BASE_PID = "fjh_app";
}
