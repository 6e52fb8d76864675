/*
 * Creates one process-wide analytics upload client on the first init call. The client gets the
 * shared request-header interceptor and a config that reads the server type and logcat flag from
 * app settings whenever it is asked. The manager is built lazily under a class lock, and the
 * config is an inner class, so each config is tied to the manager that created it.
 */
package com.cydetec.alliance.dig;

import android.content.Context;

import com.cydetec.alliance.analytics.AnalyticsEnv;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigHomeSendApiClient;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class DigStatisticsManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile DigStatisticsManager sInstance;

    private DigApiClient mDigApiClient;

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5325, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The volatile field lets later callers skip the lock once it is set, and the second check
        // inside the lock stops two racing threads from each building a client; calls after the
        // first one keep the first context.
        if (sInstance == null) {
            synchronized (DigStatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new DigStatisticsManager(context);
                }
            }
        }
    }

    private DigStatisticsManager(Context context) {
        // The header interceptor is the only one in the list, so upload requests get just the
        // headers that ServiceGenerator's interceptor adds.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(ServiceGenerator.getHeaderInterceptor());
        mDigApiClient = new DigHomeSendApiClient(context,
                interceptors,
                new DigUploadConfig());
    }

    public class DigUploadConfig implements DigConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getServerType() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5326, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Not cached here, so each call returns AnalyticsEnv's current value.
            return AnalyticsEnv.getUploadServerType();
        }

        @Override
        public boolean isPrintLogCat() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5327, new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Logcat output follows the debug flag from UriUtil, read again on every call.
            return UriUtil.isDebug();
        }
    }

}
