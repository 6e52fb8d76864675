/*
 * Stand-in for the maker's analytics ("dig") SDK, com.cydetec.common.dig. The analytics server
 * is not reached: clients keep what they are given in memory (readable through getPosted) and
 * report success to the callback.
 */
package com.cydetec.common.dig;

import com.google.gson.JsonObject;

/** One analytics record. */
public class DigPostItemData {
    public String event;
    private String productId;
    private String eventId;
    private String uiCode;
    private String time;
    private String appVersion;
    private String ucid;
    private String cityId;
    private String ssid;
    private String refer;
    private JsonObject action;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public String getUiCode() { return uiCode; }
    public void setUiCode(String uiCode) { this.uiCode = uiCode; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getUcid() { return ucid; }
    public void setUcid(String ucid) { this.ucid = ucid; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getRefer() { return refer; }
    public void setRefer(String refer) { this.refer = refer; }
    public JsonObject getAction() { return action; }
    public void setAction(JsonObject action) { this.action = action; }

    @Override
    public String toString() {
        return "DigPostItemData{evt=" + eventId + ", uicode=" + uiCode + ", event=" + event + ", f=" + refer + ", action=" + action + "}";
    }
}
