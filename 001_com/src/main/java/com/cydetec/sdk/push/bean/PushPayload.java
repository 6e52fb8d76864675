package com.cydetec.sdk.push.bean;

/**
 * The JSON a push carries. New-format pushes put a PushInfo JSON string in pushInfo; old-format
 * pushes use the top-level title, content, type and data.
 */
public class PushPayload {
    public String title;
    public String content;
    public String type;
    public String data;
    public String rpcid;
    public String soundName;
    public String pushInfo;
}
