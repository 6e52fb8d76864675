/*
 * Values the plugin update library needs from its host app: app key, Application, device id and
 * inner version, debug and silent-setup flags, and ucid, city and dig parameters.
 */
package com.cydetec.pluginupdatelib;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.common.dig.DigParams;

import java.util.HashMap;

public interface IPluginUpdateDependency {

    @NonNull
    String getAppKey();

    Application getApplication();

    boolean isSilenceSetup();

    boolean isDebug();

    @NonNull
    String getDeviceId();

    @NonNull
    String getInnerVersion();

    /**********顶层打点接口**********/
    DigParams getDigParam();

    @Nullable
    String getUcid();

    @Nullable
    String getCityId();

    HashMap<String, String> getDigDefaultMap();
}
