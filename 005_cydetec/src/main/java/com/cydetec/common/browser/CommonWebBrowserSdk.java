/*
 * Holds the app's dependency in a static field. init stores it and rejects null, and getDependency
 * throws IllegalStateException until init has run, so init must come before any getDependency
 * call.
 */
package com.cydetec.common.browser;

/**
 * Holds what the app gives the web browser library (see {@link CommonWebBrowserSdkDependency}).
 */
public class CommonWebBrowserSdk {
    private static CommonWebBrowserSdkDependency sDependency;

    public static void init(CommonWebBrowserSdkDependency dependency) {
        if (dependency == null) {
            throw new IllegalArgumentException("CommonWebBrowserSdkDependency is null");
        }
        sDependency = dependency;
    }

    public static CommonWebBrowserSdkDependency getDependency() {
        if (sDependency == null) {
            throw new IllegalStateException("CommonWebBrowserSdkDependency is null, please invoke CommonWebBrowserSdk.init first!");
        }
        return sDependency;
    }
}
