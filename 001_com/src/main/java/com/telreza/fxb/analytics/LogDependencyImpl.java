/*
 * Configures the log SDK. Debug mode follows UriConfig.isDebug, and every level from VERBOSE up is
 * written to the file log. Logs upload to common/log/upload.json under the link URI base, with
 * headers from AppHeaderInterceptor and camel-case post parameter names.
 */
package com.telreza.fxb.analytics;

import android.support.annotation.NonNull;

import com.com.homelink.newlink.libbase.net.interceptor.AppHeaderInterceptor;
import com.torneza.newlink.libcore.config.UriConfig;
import com.cydetec.common.log.dependency.LogDependency;
import com.cydetec.common.log.dependency.NetWorkDependency;

import okhttp3.Interceptor;

public class LogDependencyImpl implements LogDependency {
    @Override
    public boolean isDebug() {
        return UriConfig.isDebug();
    }

    @Override
    public int getFileLogLevel() {
        return android.util.Log.VERBOSE;
    }

    @NonNull
    @Override
    public String getUploadUrl() {
        // The base is read on each call, so the upload URL follows the current URI configuration.
        return UriConfig.getLinkUriBase() + "common/log/upload.json";
    }

    @NonNull
    @Override
    public Interceptor[] getHeadInterceptors() {
        return new Interceptor[]{new AppHeaderInterceptor()};
    }

    @NonNull
    @Override
    public NetWorkDependency.PostNameStyle getPostNameStyle() {
        return NetWorkDependency.PostNameStyle.CAMELCASE;
    }
}
