// Stand-in for the analytics SDK's event listener (com.cydetec.sdk.analytics.dependency.AnalyticsInputEventListener).
package com.cydetec.sdk.analytics.dependency;

public interface AnalyticsInputEventListener {
    void onInputEvent(String eventBeanJson);
}
