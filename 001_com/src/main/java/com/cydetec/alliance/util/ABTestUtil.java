/*
 * Answers yes/no feature switches from A/B test flags. Each check first offers the call to
 * PatchProxy.proxy, and if the result is supported it returns that boxed Boolean instead of
 * running the body. Otherwise the first three checks fetch the flag map from ABTestApiClient
 * themselves and compare one experiment key's value with its group-0 name. The native-crash check
 * takes the map from its caller instead and answers true in dev builds. A missing key or a null
 * value gives false.
 */
package com.cydetec.alliance.util;

import android.util.Log;

import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.abtest.ABTestApiClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class ABTestUtil {
    /**
     * Each experiment key pairs with the one group value that turns its feature on; any other
     * group string, or no entry at all, means off.
     */
    private static final String AB_SENSOR_KEY = "ab-test-exp-445";//检测AB测试
    private static final String AB_SENSOR_VALUE = "ab-test-exp-445-group-0";
    private static final String AB_FPS_KEY = "ab-test-exp-559";//FPS AB测试
    private static final String AB_FPS_VALUE = "ab-test-exp-559-group-0";
    private static final String AB_SHARE_VERIFY_KEY = "ab-test-exp-685";//分享验证 AB测试
    private static final String AB_SHARE_VERIFY_VALUE = "ab-test-exp-685-group-0";
    /**
     * Only the OPEN group is compared below, so group-1 or any other value reads as off.
     */
    private static String AB_NATIVE_CRASH_KEY = "ab-test-exp-733";//Native崩溃采集 AB测试
    private static String AB_NATIVE_CRASH_VALUE_OPEN = "ab-test-exp-733-group-0";
    private static String AB_NATIVE_CRASH_VALUE_CLOSE = "ab-test-exp-733-group-1";
    /**
     * Passed to every PatchProxy.proxy call in this class; a method body runs only when the proxy
     * result is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isOpenSensor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6108, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean result = false;
        Map<String, String> abFlags = ABTestApiClient.getABTestFlags();
        // The null check keeps a key mapped to null from throwing on equals. For example,
        // "ab-test-exp-445" mapped to "ab-test-exp-445-group-0" gives true, and mapped to
        // "ab-test-exp-445-group-1" gives false.
        if (abFlags.containsKey(AB_SENSOR_KEY) && abFlags.get(AB_SENSOR_KEY) != null) {
            result = abFlags.get(AB_SENSOR_KEY).equals(AB_SENSOR_VALUE);
        }
        return result;
    }

    public static boolean isOpenFPS() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6109, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean result = false;
        Map<String, String> abFlags = ABTestApiClient.getABTestFlags();
        if (abFlags.containsKey(AB_FPS_KEY) && abFlags.get(AB_FPS_KEY) != null) {
            result = abFlags.get(AB_FPS_KEY).equals(AB_FPS_VALUE);
        }
        return result;
    }

    public static boolean isVerifyShareSource() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6110, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean result = false;
        Map<String, String> abFlags = ABTestApiClient.getABTestFlags();
        // The same lookup pattern as the sensor and FPS checks, with the share-verify key and its
        // group-0 value.
        if (abFlags.containsKey(AB_SHARE_VERIFY_KEY) && abFlags.get(AB_SHARE_VERIFY_KEY) != null) {
            result = abFlags.get(AB_SHARE_VERIFY_KEY).equals(AB_SHARE_VERIFY_VALUE);
        }
        return result;
    }

    public static boolean isOpenNativeCrash(Map<String, String> abFlags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{abFlags}, null, changeQuickRedirect, true, 6111, new Class[]{Map.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        boolean result = false;

        // Dev builds skip the flag lookup and report on, even for a null map.
        if (UriUtil.isDev()) {
            return true;
        }

        // A null or empty map leaves result false and writes no log line.
        if (abFlags != null && !abFlags.isEmpty()) {
            try {
                String value = abFlags.get(AB_NATIVE_CRASH_KEY);
                // Calling equals on the constant means a missing key, which gives a null value,
                // yields false instead of throwing.
                result = AB_NATIVE_CRASH_VALUE_OPEN.equals(value);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Runs after the try block, so it also logs false when the lookup threw.
            Log.i("MuRan","isOpenNativeCrash>>result:" + result);
        }

        return result;
    }
}
