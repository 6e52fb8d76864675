/*
 * Holds permission name strings as constants inside a nested permission class.
 */
package com.telreza.fxb;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.telreza.fxb.permission.MIPUSH_RECEIVE";

    public static final java.lang.String fxb = "getui.permission.GetuiService.com.telreza.fxb";
  }
}
