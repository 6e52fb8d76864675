// Stand-in for the Weex SDK's WXModule base class (weex_sdk is not served here): a module bound to its page instance.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
