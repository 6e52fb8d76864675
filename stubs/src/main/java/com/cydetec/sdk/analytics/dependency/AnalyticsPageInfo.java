// Stand-in for the analytics SDK's page marker (com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo): pages
// that report their own page view.
package com.cydetec.sdk.analytics.dependency;

public interface AnalyticsPageInfo {
}
