package com.cydetec.sdk.im.net.api;

public class IMUri {
}
