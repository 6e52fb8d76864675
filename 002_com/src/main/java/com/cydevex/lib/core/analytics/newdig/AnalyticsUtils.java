/*
 * Connects the app to the analytics SDK. registerAnalyticsInputEventListener adds a listener that
 * parses each incoming JSON event into an AnalyticsEventBean, then initialises the
 * DigStaticManager singleton with the given context. Each call adds one more listener and runs the
 * init again.
 */
package com.cydevex.lib.core.analytics.newdig;

import android.content.Context;

import com.cydevex.lib.core.analytics.newdig.manager.DigStaticManager;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsInputEventListener;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;

public class AnalyticsUtils {

    private static final String DIGTAG = "Aanlytics:Dig";

    /**
     * 注册埋点输入事件监听
     */
    public static void registerAnalyticsInputEventListener(Context context) {
        AnalyticsSdk.addAnalyticsInputEventListener(new AnalyticsInputEventListener() {
            @Override
            public void onInputEvent(String json) {
                AnalyticsEventBean bean = JsonTools.fromJson(json, AnalyticsEventBean.class);
            }
        });
        DigStaticManager.getInstance().init(context);
    }
}
