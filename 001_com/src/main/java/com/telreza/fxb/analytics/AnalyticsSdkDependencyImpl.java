/*
 * Supplies the analytics SDK with identity and upload settings. Product id, user agent and device
 * id are fixed or computed once in the constructor, while SSID and UUID are read on every call.
 * The upload endpoint switches between test and production by UriConfig.isDebug. Ucid is empty;
 * token, city and channel are null; location is always 0,0.
 */
package com.telreza.fxb.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;

public class AnalyticsSdkDependencyImpl implements AnalyticsSdkDependency {


    /**
     * Compared with the package name of LibConfig's context to choose the user agent prefix.
     */
    private static final String PACKAGE_NAME = "com.cydetec.alliance";

    private static final String PRODUCTID = "alliance_app_ershou";

    private Context context;

    private AgentInfoVo agentInfoVo;

    private String token;

    private String userAgent;

    private String deviceID;

    /**
     * A package name equal to PACKAGE_NAME gives the prefix "ALLIANCE/", and any other gives
     * "ALLIANCENH/". The package comes from LibConfig.getContext() rather than the passed context,
     * so LibConfig must already be set up, as MyApplication does in attachBaseContext.
     */
    private AnalyticsSdkDependencyImpl(Context context) {
        this.context = context;
        userAgent = AppUtil.getUserAgent(
                context,
                AppUtil.getPackageName(LibConfig.getContext()).equals(PACKAGE_NAME) ?
                        "ALLIANCE/" :
                        "ALLIANCENH/");
        deviceID = DeviceUtil.getDeviceID(context);
    }

    /**
     * The only way to build an instance, because the constructor is private.
     */
    public static AnalyticsSdkDependencyImpl create(Context context) {
        return new AnalyticsSdkDependencyImpl(context);
    }

    @Override
    public boolean isDebug() {
        return UriConfig.isDebug();
    }

    @NonNull
    @Override
    public String getUploadServerType() {
        return UriConfig.isDebug() ?
                "http://test.dig.analytics.example/alliance.gif" :
                "https://dig.analytics.example/alliance.gif";
    }

    @NonNull
    @Override
    public String getProductId() {
        return PRODUCTID;
    }
    @Nullable
    @Override
    public String getUcid() {
        return "";
    }

    @NonNull
    @Override
    public String getSsid() {
        return SessionLifeCallback.INSTANCE.getSSID();
    }

    @NonNull
    @Override
    public String getUdid() {
        // Cached at construction, unlike getUuid, which asks DeviceUtil on every call.
        return deviceID;
    }

    @NonNull
    @Override
    public String getUuid() {
        return DeviceUtil.getUUID(context);
    }

    @Nullable
    @Override
    public String getToken() {
        return null;
    }

    @Nullable
    @Override
    public String getCityId() {
        return null;
    }

    @Nullable
    @Override
    public String getChannel() {
        return null;
    }

    @NonNull
    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public double[] getLongitudeAndLatitude() {
        return new double[]{0.0d, 0.0d};
    }

    public void agentOut() {
        agentInfoVo = null;
        token = null;
    }
}
