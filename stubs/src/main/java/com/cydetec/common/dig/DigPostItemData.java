// Stand-in for the maker's analytics record (com.cydetec.common.dig.DigPostItemData): one event to upload.
package com.cydetec.common.dig;

import com.google.gson.JsonObject;

public class DigPostItemData {
    public String event;
    private String ucid;
    private String ssid;
    private String cityId;
    private String time;
    private String appVersion;
    private String productId;
    private String uiCode;
    private String refer;
    private String eventId;
    private JsonObject action;

    public String getUcid() { return ucid; }
    public void setUcid(String ucid) { this.ucid = ucid; }
    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getUiCode() { return uiCode; }
    public void setUiCode(String uiCode) { this.uiCode = uiCode; }
    public String getRefer() { return refer; }
    public void setRefer(String refer) { this.refer = refer; }
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public JsonObject getAction() { return action; }
    public void setAction(JsonObject action) { this.action = action; }

    @Override
    public String toString() {
        return "DigPostItemData{eventId=" + eventId + ", event=" + event + ", uiCode=" + uiCode + ", productId=" + productId + "}";
    }
}
