package com.cydetec.link.pluginim;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cydetec.link.pluginim";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fjh";
  public static final int VERSION_CODE = 23900;
  public static final String VERSION_NAME = "2.39.0";
  // Fields from build type: release
  // Fields from product flavor: fjh
  public static final String ALL_MODULES = "app,libim";
}
