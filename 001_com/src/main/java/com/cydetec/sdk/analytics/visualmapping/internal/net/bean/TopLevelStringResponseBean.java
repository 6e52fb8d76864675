/*
 * Gson-mapped reply holding a code, a message and a data payload kept as a string.
 */
package com.cydetec.sdk.analytics.visualmapping.internal.net.bean;

import com.google.gson.annotations.SerializedName;

public class TopLevelStringResponseBean {
    /**
     * 错误码
     */
    @SerializedName("code")
    public int code;
    /**
     * 错误信息
     */
    @SerializedName("msg")
    public String msg;

    /**
     * 数据
     */
    @SerializedName("data")
    public String data;

}
