// Stand-in for the outside class com.cydetec.sdk.analytics.dependency.AnalyticsOnClickListener: only what the code calls.
package com.cydetec.sdk.analytics.dependency;

public interface AnalyticsOnClickListener {
}
