package com.cydetec.sdk.im.bean;

public class VRNoticeBean {
}
