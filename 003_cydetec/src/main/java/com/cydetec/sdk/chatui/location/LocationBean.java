package com.cydetec.sdk.chatui.location;

public class LocationBean {
    public String name;
    public String address;
    public String city;
    public String province;
    public String district;
    public double lat;
    public double lng;
}
