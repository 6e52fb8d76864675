/* Stand-in for the maker's common utilities library entry: keeps the app's context and settings. */
package com.cydetec.common.utils;

import android.content.Context;

import com.cydetec.common.utils.init.CommonSdkDependency;

public class CommonSdk {

    private static Context sContext;
    private static CommonSdkDependency sDependency;

    public static void init(Context context, CommonSdkDependency dependency) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDependency = dependency;
    }

    public static Context getContext() {
        return sContext;
    }

    public static CommonSdkDependency getDependency() {
        return sDependency;
    }
}
