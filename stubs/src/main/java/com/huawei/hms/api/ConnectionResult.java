// Stand-in for Huawei HMS's connection result (com.huawei.hms.api.ConnectionResult).
package com.huawei.hms.api;

/**
 * Only two of the library's result codes exist here.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
