// Stand-in for the Weex SDK's JSCallback (weex_sdk is not served here): the reply channel to a page's JS function.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
