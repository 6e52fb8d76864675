// Stand-in for the analytics SDK's page marker (com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams): a page
// that adds its own parameters to the events of the given type; the stand-in SDK reports nothing.
package com.cydetec.sdk.analytics.dependency;

import com.google.gson.JsonObject;

public interface AnalyticsExtraParams {
    JsonObject getExtraParams(int type);
}
