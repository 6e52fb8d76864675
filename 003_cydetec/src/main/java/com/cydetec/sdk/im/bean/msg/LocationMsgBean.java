/*
 * Place fields: name, address, city, province, district, lon and lat as doubles, and an int level.
 */
package com.cydetec.sdk.im.bean.msg;

public class LocationMsgBean {
    public String name;
    public String address;
    public String city;
    public String province;
    public String district;
    public double lon;
    public double lat;
    public int level;
}
