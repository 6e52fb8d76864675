package com.cydetec.sdk.im.bean;

public class VideoLocalCacheBean {
}
