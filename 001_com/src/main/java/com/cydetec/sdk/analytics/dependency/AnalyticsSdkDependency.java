/*
 * Lists what the analytics SDK asks its host app for: product, session, device and user ids,
 * token, channel, user agent, upload server type, city, province and location.
 */
package com.cydetec.sdk.analytics.dependency;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;

import com.cydetec.common.dig.ServerType;

public interface AnalyticsSdkDependency {

    boolean isDebug();

    @NonNull
    String getProductId();

    @NonNull
    String getSsid();

    @NonNull
    String getUserAgent();

    @NonNull
    @ServerType
    String getUploadServerType();

    @NonNull
    String getUdid();

    @NonNull
    String getUuid();

    @Nullable
    String getToken();

    @Nullable
    String getChannel();

    /* 城市编码 */
    @Nullable
    String getCityId();

    /* 省份 */
    @Nullable
    default String getProvince() {
        // Hosts that do not override getProvince report no province.
        return null;
    }

    /* UCID */
    @Nullable
    String getUcid();

    /* 经纬度 */
    @Size(2)
    double[] getLongitudeAndLatitude();
}
