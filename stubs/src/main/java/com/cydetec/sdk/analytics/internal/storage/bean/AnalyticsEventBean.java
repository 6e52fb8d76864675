// Stand-in for the analytics SDK's stored event (com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean).
package com.cydetec.sdk.analytics.internal.storage.bean;

import java.util.Map;

public class AnalyticsEventBean {
    public String event;
    public String evt;
    public String pid;
    public String uicode;
    public String refer;
    public long time;
    public Map<String, Object> action;
}
