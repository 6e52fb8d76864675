/*
 * Holds a shared CDN image URL constant used as an icon.
 */
package com.cydetec.alliance.common.util;

public class CdnImageUtil {
    
    //待认证
    public static final String URL_ICON_CERTIFICATION = "https://img.cdn.example/icons/1569225693491.png";
    
}
