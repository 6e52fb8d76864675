/*
 * Supplies DigConfig settings: the upload server type from AnalyticsEnv, and LogCat printing
 * whenever UriUtil reports a debug build.
 */
package com.cydetec.alliance.common.dig;

import android.support.annotation.NonNull;

import com.cydetec.alliance.common.analytics.AnalyticsEnv;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.dig.DigConfig;

@Deprecated
public class DigUploadConfig implements DigConfig {

    @NonNull
    public String getServerType() {

        return AnalyticsEnv.getUploadServerType();
    }

    public boolean isPrintLogCat() {

        return UriUtil.isDebug();
    }
}
