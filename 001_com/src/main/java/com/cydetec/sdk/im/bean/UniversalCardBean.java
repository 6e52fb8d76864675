package com.cydetec.sdk.im.bean;

import com.google.gson.JsonObject;

/**
 * Card fields named like the MsgCardConfig columns; uiModel is kept as a parsed Gson tree.
 */
public class UniversalCardBean {
    public int cardID;
    public boolean forwardable;
    public boolean withdraw;
    public long expiresTime;
    public JsonObject uiModel;
    public String webScheme;
    public String nativeScheme;
}
