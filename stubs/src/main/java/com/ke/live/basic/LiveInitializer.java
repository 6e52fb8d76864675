// Stand-in for com.ke.live.basic.LiveInitializer (the maker's live SDK, not served):
// holds the application context the live code reads; the app (or a test) sets it with init().
package com.ke.live.basic;

import android.content.Context;

public final class LiveInitializer {
    private static final LiveInitializer INSTANCE = new LiveInitializer();
    private Context globalContext;

    private LiveInitializer() {
    }

    public static LiveInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        globalContext = context.getApplicationContext();
    }

    public Context getGlobalContext() {
        return globalContext;
    }
}
