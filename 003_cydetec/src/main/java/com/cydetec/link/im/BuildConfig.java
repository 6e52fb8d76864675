package com.cydetec.link.im;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cydetec.link.im";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fjh";
  public static final int VERSION_CODE = 23900;
  public static final String VERSION_NAME = "2.39.0";
}
