package com.cydetec.link.bean;

public class CityCodeVo {
    public String code;
    public String name;
}
