package com.cydetec.alliance.common;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cydetec.alliance.common";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "fjh";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
