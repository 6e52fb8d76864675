package com.cydetec.link.im.dependency;

public interface LJRtcErrorCallback {
}
