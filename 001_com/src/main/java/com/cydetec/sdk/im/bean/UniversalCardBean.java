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
    // what a tap on the card sends back, and its text in lists and pushes
    public String action;
    public String desc;
    public String pushContent;
}
