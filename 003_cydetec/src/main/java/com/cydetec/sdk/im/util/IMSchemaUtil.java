package com.cydetec.sdk.im.util;

public class IMSchemaUtil {
}
