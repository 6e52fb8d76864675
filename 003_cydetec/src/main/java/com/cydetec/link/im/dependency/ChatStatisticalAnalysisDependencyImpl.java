/*
 * Routes analytics events from the chat UI in two ways. The variant with a product id builds an
 * external event bean, copies each map entry into its event data as a string property and stores
 * it through AnalyticsStorageManager. The variant without a product id hands the event to
 * ClickEventUtil.
 */
package com.cydetec.link.im.dependency;

import android.support.annotation.NonNull;

import com.cydetec.link.util.ClickEventUtil;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsStorageManager;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.StorageUtils;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatStatisticalAnalysisDependency;

import java.util.Map;

public class ChatStatisticalAnalysisDependencyImpl extends DefaultChatStatisticalAnalysisDependency {

    @Override
    public void onEvent(String productId, String eventName, @NonNull Map<String, String> eventMap) {
        AnalyticsEventBean bean = StorageUtils.newAnalyticsEventBeanForExternalEvent();
        bean.mEventId = eventName;
        bean.mProductId = productId;
        // An empty map stores an event with no extra properties.
        for (Map.Entry<String, String> entry : eventMap.entrySet()) {
            bean.mEventData.addProperty(entry.getKey(), entry.getValue());
        }
        AnalyticsStorageManager.getInstance().insertEvent(bean);
    }

    @Override
    public void onEvent(String eventName, @NonNull Map<String, String> eventMap) {
        ClickEventUtil.onEvent(eventName, eventMap);
    }
}
