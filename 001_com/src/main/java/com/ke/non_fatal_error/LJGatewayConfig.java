/*
 * Supplies the debug flag and the credentials used to sign gateway requests.
 */
package com.ke.non_fatal_error;

import android.support.annotation.NonNull;

public interface LJGatewayConfig {
    boolean isDebug();

    @NonNull
    String getAccessKeyId();

    @NonNull
    String getAccessKeySecret();
}
