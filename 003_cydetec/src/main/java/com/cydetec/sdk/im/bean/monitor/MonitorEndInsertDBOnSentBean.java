package com.cydetec.sdk.im.bean.monitor;

public class MonitorEndInsertDBOnSentBean {
}
