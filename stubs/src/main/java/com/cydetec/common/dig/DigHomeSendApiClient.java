/*
 * Stand-in for the maker's analytics ("dig") SDK, com.cydetec.common.dig. The analytics server
 * is not reached: clients keep what they are given in memory (readable through getPosted) and
 * report success to the callback.
 */
package com.cydetec.common.dig;

import android.content.Context;

import java.util.List;

import okhttp3.Interceptor;

public class DigHomeSendApiClient extends DigApiClient {

    public DigHomeSendApiClient(Context context, List<Interceptor> interceptors, DigConfig config) {
        super(context, config);
    }

    public DigHomeSendApiClient(Context context, List<Interceptor> interceptors, DigConfig config, boolean gzip) {
        super(context, config);
    }
}
