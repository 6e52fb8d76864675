/*
 * Callback that receives a MarsPushData, a command id with its payload, when that push arrives.
 */
package com.cydetec.sdk.mars;

public interface MarsPushDataListener {
    void onMarsPushDataArrived(MarsPushData marsPushData);
}
