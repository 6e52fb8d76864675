/*
 * Product id constant that Event uses as its default pid.
 */
package com.cydetec.alliance.common.newdig.code;

public class PidCode {
    public static final String BASE_PID = "fjh_app";
}
