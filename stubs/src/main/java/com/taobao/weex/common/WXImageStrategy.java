// Stand-in for the Weex SDK's WXImageStrategy (weex_sdk is not served here).
package com.taobao.weex.common;

public class WXImageStrategy {
    public boolean isClipping;
    public boolean isSharpen;
    public String placeHolder;
}
