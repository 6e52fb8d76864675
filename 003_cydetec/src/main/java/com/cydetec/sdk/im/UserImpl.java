package com.cydetec.sdk.im;

public class UserImpl {
}
