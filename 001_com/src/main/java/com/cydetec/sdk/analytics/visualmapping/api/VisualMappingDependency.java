/*
 * Supplies the app name, server type and by-pid flag that visual mapping needs from its host.
 */
package com.cydetec.sdk.analytics.visualmapping.api;

import android.support.annotation.NonNull;

public interface VisualMappingDependency {
    @AppName
    @NonNull String getAppName();

    @ServerType
    int getServerType();

    boolean getByPid();
}
