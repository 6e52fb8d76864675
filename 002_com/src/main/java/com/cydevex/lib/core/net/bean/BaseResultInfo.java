/*
 * Holds a server result's numeric errno and its error message.
 */
package com.cydevex.lib.core.net.bean;

public class BaseResultInfo {

    public int errno;
    public String error;

}
