/*
 * Keeps one lazily created instance and a set of static post entry points for analytics events.
 * init must run before getInstance, which returns null until then. Creation uses double-checked
 * locking on a volatile field, so concurrent init calls still build only one instance. The
 * four-argument post hands its arguments to DigDataFactory to build an upload record.
 * constructDigParam gathers the request-level identity fields from NetHeaderDataUtil and the app
 * package name.
 */
package com.cydetec.alliance.common.dig;

import android.content.Context;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class DigStatisticsManager {

    /**
     * It is volatile so that a thread passing the unlocked check in init sees a fully constructed
     * object.
     */
    private static volatile DigStatisticsManager sInstance;

    public static void init(Context context) {

        // The outer check skips locking once the instance exists. The inner check stops a second
        // thread that was waiting on the lock from creating another one.
        if (sInstance == null) {

            synchronized(DigStatisticsManager.class) {
                if (sInstance == null) {

                    sInstance = new DigStatisticsManager(context);
                }
            }
        }
    }

    public static DigStatisticsManager getInstance() {
        return sInstance;
    }

    private DigStatisticsManager(Context context) {

        List<Object> interceptors = new ArrayList<>();

        interceptors.add(ServiceGenerator.getHeaderInterceptor());
    }

    private static DigParams constructDigParam() {

        DigParams digParams = new DigParams();
        // Each of these values comes from NetHeaderDataUtil, the same source used for network
        // headers.
        digParams.setUdid(NetHeaderDataUtil.getDeviceID());
        digParams.setUuid(NetHeaderDataUtil.getUUID());
        digParams.setSsid(NetHeaderDataUtil.getSSID());
        digParams.setToken(NetHeaderDataUtil.getToken());
        digParams.setUserAgent(NetHeaderDataUtil.getUserAgent());
        // The package name is read through LibConfig's global context, not a context that is
        // passed in.
        digParams.setPkgName(AppUtil.getPackageName(LibConfig.getContext()));

        return digParams;
    }

    public static void post(String eventId, String event, String productId, Map<String, Object> data) {
        // The product id may be null or empty, in which case the factory substitutes its default.
        DigDataFactory.constructUploadData(eventId, event, productId, data);
    }

    /**
     * event_id 埋点上报
     *
     * @param eventId 埋点id
     * @param data    上报参数
     */
    @Deprecated
    public static void post(String eventId, Map<String, Object> data) {
        // Forwards with a null event name.
        post(eventId, null, data);
    }

    /**
     * event_id 埋点上报
     *
     * @param eventId 埋点id
     * @param event   事件
     * @param data    上报参数
     */
    public static void post(String eventId, String event, Map<String, Object> data) {
    }

    private void postData(DigPostItemData dataItem) {
    }
}
