package com.cydetec.sdk.im.itf;

public interface NoticeListener {
}
