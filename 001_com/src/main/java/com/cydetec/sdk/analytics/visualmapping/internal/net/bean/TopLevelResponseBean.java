package com.cydetec.sdk.analytics.visualmapping.internal.net.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/** The visual-mapping server's answer whose data is a JSON object or array. */
public class TopLevelResponseBean {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public JsonElement data;
}
