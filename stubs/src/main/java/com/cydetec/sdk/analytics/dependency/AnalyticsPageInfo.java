// Stand-in for the analytics SDK's page marker (com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo): pages
// that report their own page view, under the page id they give.
package com.cydetec.sdk.analytics.dependency;

public interface AnalyticsPageInfo {
    String getAnalyticsPageId();
}
