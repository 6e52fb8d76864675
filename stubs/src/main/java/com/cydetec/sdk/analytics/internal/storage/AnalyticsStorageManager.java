// Stand-in for the analytics SDK's event store (com.cydetec.sdk.analytics.internal.storage.AnalyticsStorageManager):
// no database or upload here; events go to AnalyticsSdk's in-memory record and its listeners.
package com.cydetec.sdk.analytics.internal.storage;

import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;

public class AnalyticsStorageManager {
    private static final AnalyticsStorageManager INSTANCE = new AnalyticsStorageManager();

    public static AnalyticsStorageManager getInstance() {
        return INSTANCE;
    }

    public void insertEvent(AnalyticsEventBean bean) {
        if (bean != null) {
            AnalyticsSdk.storeEvent(bean);
        }
    }
}
