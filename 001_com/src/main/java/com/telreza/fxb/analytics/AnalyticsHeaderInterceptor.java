package com.telreza.fxb.analytics;

import com.com.homelink.newlink.libbase.net.interceptor.AppHeaderInterceptor;

/**
 * Headers of the analytics uploads: the same app headers as every other request of the app.
 */
public class AnalyticsHeaderInterceptor extends AppHeaderInterceptor {
}
