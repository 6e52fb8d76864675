// Stand-in for the analytics SDK's storage helpers (com.cydetec.sdk.analytics.internal.util.StorageUtils).
package com.cydetec.sdk.analytics.internal.util;

import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;

public class StorageUtils {

    /** A new event for a caller's own (external) event: stamped with the time, its data empty. */
    public static AnalyticsEventBean newAnalyticsEventBeanForExternalEvent() {
        AnalyticsEventBean bean = new AnalyticsEventBean();
        bean.mTime = System.currentTimeMillis();
        bean.time = bean.mTime;
        return bean;
    }
}
