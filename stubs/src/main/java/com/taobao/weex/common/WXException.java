// Stand-in for the Weex SDK's WXException (weex_sdk is not served here).
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
