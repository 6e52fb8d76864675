// Stand-in for Baidu's location listener (com.baidu.location.BDLocationListener).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** The older SDK's point-of-interest callback; the stand-in never calls it. */
    default void onReceivePoi(BDLocation poiLocation) {
    }
}
