/*
 * Connects the app to the analytics SDK and starts the tracking upload manager.
 * registerAnalyticsInputEventListener adds a listener whose callback turns each incoming event
 * JSON into an AnalyticsEventBean. It then initializes the DigStaticManager singleton with the
 * given context. Posts made before that init are dropped, because postEvent returns early while
 * the manager is uninitialized.
 */
package com.cydetec.alliance.common.newdig;

import android.content.Context;

import com.cydetec.alliance.common.newdig.manager.DigStaticManager;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsInputEventListener;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;

public class AnalyticsUtils {
    private static final String DIGTAG = "Aanlytics:Dig";

    public static void registerAnalyticsInputEventListener(Context context) {
        AnalyticsSdk.addAnalyticsInputEventListener(new AnalyticsInputEventListener() {
            @Override
            public void onInputEvent(String eventBeanJson) {
                AnalyticsEventBean analyticsEventBean = JsonTools.fromJson(eventBeanJson, AnalyticsEventBean.class);
            }
        });

        DigStaticManager.getInstance().init(context);
    }
}
