/*
 * Body returned by AmplifyApi.concelAmplify, holding only a msg text.
 */
package com.cydetec.sdk.chatui.net.response;

public class ChatDataInfo {
    public String msg;
}
