// Stand-in for the Weex SDK's WXRenderStrategy (weex_sdk is not served here).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
