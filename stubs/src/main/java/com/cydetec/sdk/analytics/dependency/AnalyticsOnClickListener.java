// Stand-in for the analytics SDK's click listener (com.cydetec.sdk.analytics.dependency.AnalyticsOnClickListener):
// onPreClick lets the listener tag the view before the SDK reports the click; this stand-in reports nothing,
// so only the listener's own onClick runs.
package com.cydetec.sdk.analytics.dependency;

import android.view.View;

public abstract class AnalyticsOnClickListener implements View.OnClickListener {

    public void onPreClick(View view) {
    }
}
