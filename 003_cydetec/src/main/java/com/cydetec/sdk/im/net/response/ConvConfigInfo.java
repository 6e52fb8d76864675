package com.cydetec.sdk.im.net.response;

public class ConvConfigInfo {
}
