/*
 * Holds one shared string constant; interface fields are implicitly public, static and final.
 */
package com.cydetec.alliance.share.util;

public interface ConstantUtils {

    String DIG_SHARE_CLICK = "digShareItemClick";

}
