/*
 * Holds the Android Context for the plugin; the context setter returns this so calls can be
 * chained.
 */
package com.prirevio.flutter.base.plugins.statistics.config;

import android.content.Context;

public class FlutterAppConfig {
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    public FlutterAppConfig context(Context context) {
        this.mContext = context;
        return this;
    }
}
