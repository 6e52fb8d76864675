package com.cydetec.sdk.im.bean.notice;

public class UnfollowNoticeBean {
}
