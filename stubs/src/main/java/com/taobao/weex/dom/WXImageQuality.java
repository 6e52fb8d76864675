// Stand-in for the Weex SDK's WXImageQuality (weex_sdk is not served here).
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
