package com.cydetec.sdk.im.exception;

public class IMException {
}
