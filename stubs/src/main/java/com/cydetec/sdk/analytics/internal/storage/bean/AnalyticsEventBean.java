// Stand-in for the analytics SDK's stored event (com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean).
package com.cydetec.sdk.analytics.internal.storage.bean;

import com.google.gson.JsonObject;

import java.util.Map;

public class AnalyticsEventBean {
    public String event;
    public String evt;
    public String pid;
    public String uicode;
    public String refer;
    public long time;
    public Map<String, Object> action;
    /** Set by callers that store their own events (StorageUtils.newAnalyticsEventBeanForExternalEvent). */
    public String mEventId;
    public String mProductId;
    public JsonObject mEventData = new JsonObject();
    public long mTime;
}
