/*
 * Stand-in for the maker's analytics ("dig") SDK, com.cydetec.common.dig. The analytics server
 * is not reached: clients keep what they are given in memory (readable through getPosted) and
 * report success to the callback.
 */
package com.cydetec.common.dig;

/** Values sent with every upload: device ids, session, token, user agent, package. */
public class DigParams {
    private String udid;
    private String uuid;
    private String ssid;
    private String token;
    private String userAgent;
    private String pkgName;

    public String getUdid() { return udid; }
    public void setUdid(String udid) { this.udid = udid; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUserAgent() { return userAgent; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public String getPkgName() { return pkgName; }
    public void setPkgName(String pkgName) { this.pkgName = pkgName; }
}
