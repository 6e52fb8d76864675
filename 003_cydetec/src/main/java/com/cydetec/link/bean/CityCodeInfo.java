package com.cydetec.link.bean;

public class CityCodeInfo {
    public String code;
    public String name;
    public String mWeb;
}
