package com.cydetec.sdk.im;

public class IMEventDispatcher {
}
