package com.cydetec.alliance.share.util;

/**
 * The share module's name for lib_core's WeChat share helper (same methods: text, image, web page
 * and mini-program shares).
 */
public class WeiXinShareUtil extends com.torneza.newlink.libcore.ui.share.WeiXinShareUtil {
}
