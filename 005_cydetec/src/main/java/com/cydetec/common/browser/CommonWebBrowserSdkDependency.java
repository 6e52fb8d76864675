package com.cydetec.common.browser;

/**
 * Supplied by the app through CommonWebBrowserSdk.init.
 */
public interface CommonWebBrowserSdkDependency {
    boolean isDebug();

    /** Key pair that signs the authority requests of the web bridge. */
    String getAccessKeyId();

    String getAccessKeySecret();
}
