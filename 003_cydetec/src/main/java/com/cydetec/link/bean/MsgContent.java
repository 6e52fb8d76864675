package com.cydetec.link.bean;

public class MsgContent {
    public String bizId;
    public String original;
}
