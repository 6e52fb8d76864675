// Stand-in for the Weex SDK's com.taobao.weex.WXSDKEngine (weex_sdk is not served here): keeps the init config and the
// registered JS modules by name, so a page's module calls can be looked up.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static volatile boolean sInit;

    public static void initialize(Application application, InitConfig config) {
        WXSDKManager.getInstance().setInitConfig(config);
        sInit = true;
    }

    public static boolean isInitialized() {
        return sInit;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static Class<? extends WXModule> getModule(String moduleName) {
        return sModules.get(moduleName);
    }
}
