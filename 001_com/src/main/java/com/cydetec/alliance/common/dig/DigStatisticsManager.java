/*
 * Sends analytics events one at a time. Each static post overload builds a record through
 * DigDataFactory and hands it to the shared singleton. The singleton wraps the record in a
 * one-element list and posts it through a lazily built DigHomeSendApiClient, together with device
 * and session parameters read fresh for each send. The instance and the client are each created at
 * most once, using double-checked locking on the class lock. The post methods return without
 * waiting for or reporting the upload result.
 */
package com.cydetec.alliance.common.dig;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;
import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigHomeSendApiClient;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class DigStatisticsManager {

    /**
     * Robust patch hook; every method defers to a patch when PatchProxy reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * instance.
     */
    private static volatile DigStatisticsManager sInstance;

    public static DigStatisticsManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3663, new Class[0], DigStatisticsManager.class);
        if (proxyResult.isSupported) {
            return (DigStatisticsManager) proxyResult.result;
        }
        // The second null check inside the lock stops two racing threads from each creating an
        // instance.
        if (sInstance == null) {
            synchronized (DigStatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new DigStatisticsManager();
                }
            }
        }
        return sInstance;
    }

    private DigStatisticsManager() {
    }

    /**
     * Built on first use by getClient; volatile for the same double-checked reason as sInstance.
     */
    private volatile DigApiClient sClient;

    private DigApiClient getClient() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3664, new Class[0], DigApiClient.class);
        if (proxyResult.isSupported) {
            return (DigApiClient) proxyResult.result;
        }
        if (sClient == null) {
            synchronized (DigStatisticsManager.class) {
                if (sClient == null) {
                    // Only the shared header interceptor is added, so uploads carry the same
                    // headers as other network calls.
                    List<Interceptor> interceptors = new ArrayList<>();
                    interceptors.add(ServiceGenerator.getHeaderInterceptor());
                    // DigUploadConfig supplies the server type and the logcat switch, each looked
                    // up on every call.
                    sClient = new DigHomeSendApiClient(LibConfig.getContext(), interceptors, new DigUploadConfig());
                }
            }
        }
        return sClient;
    }

    private void postData(DigPostItemData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3665, new Class[]{DigPostItemData.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call uploads exactly one record; batching is left to the client.
        getClient().postMethod(Collections.singletonList(data), new DigCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success() {
            }

            @Override
            public void error(Throwable throwable) {
            }
        }, constructDigParam());
    }

    /**
     * Read on every post, so a changed token or session id shows up in the next event without
     * rebuilding the client.
     */
    private DigParams constructDigParam() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3666, new Class[0], DigParams.class);
        if (proxyResult.isSupported) {
            return (DigParams) proxyResult.result;
        }
        DigParams digParams = new DigParams();
        digParams.setUdid(NetHeaderDataUtil.getDeviceID());
        digParams.setUuid(NetHeaderDataUtil.getUUID());
        digParams.setSsid(NetHeaderDataUtil.getSSID());
        digParams.setToken(NetHeaderDataUtil.getToken());
        digParams.setUserAgent(NetHeaderDataUtil.getUserAgent());
        digParams.setPkgName(AppUtil.getPackageName(LibConfig.getContext()));
        return digParams;
    }

    /**
     * The product id is null here, so it resolves to the channel id for the listed events and to
     * DEFAULT_PRODUCT_ID otherwise.
     */
    public static void post(String eventId, String event, Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{eventId, event, map}, null, changeQuickRedirect, true, 3667, new Class[]{String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        DigPostItemData data = DigDataFactory.constructUploadData(eventId, event, null, map);
        getInstance().postData(data);
    }

    /**
     * Same as the three-argument form, but the given pageId replaces the top activity's page id
     * unless it is null or empty.
     */
    public static void post(String eventId, String event, Map<String, Object> map, String pageId) {
        if (PatchProxy.proxy(new Object[]{eventId, event, map, pageId}, null, changeQuickRedirect, true, 3668, new Class[]{String.class, String.class, Map.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DigPostItemData data = DigDataFactory.constructUploadData(eventId, event, null, map, pageId);
        getInstance().postData(data);
    }

    /**
     * The caller's productId is used unless the event is one of those that force the channel id,
     * or the productId is empty.
     */
    public static void post(String eventId, String event, String productId, Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{eventId, event, productId, map}, null, changeQuickRedirect, true, 3669, new Class[]{String.class, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        DigPostItemData data = DigDataFactory.constructUploadData(eventId, event, productId, map);
        getInstance().postData(data);
    }

    @Deprecated
    public static void post(String eventId, Map<String, Object> map) {
        // Forwards with a null event name.
        post(eventId, null, map);
    }

    /**
     * Takes pageId before map, unlike DigDataFactory, which takes the map before pageId; the
     * arguments are reordered in the call below.
     */
    public static void post(String eventId, String event, String productId, String pageId, Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{eventId, event, productId, pageId, map}, null, changeQuickRedirect, true, 3670, new Class[]{String.class, String.class, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        DigPostItemData data = DigDataFactory.constructUploadData(eventId, event, productId, map, pageId);
        getInstance().postData(data);
    }
}
