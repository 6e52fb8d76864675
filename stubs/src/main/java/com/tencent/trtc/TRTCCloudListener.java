/*
 * Stand-in for Tencent TRTC's TRTCCloudListener (the TRTC SDK can't be had): every event the code
 * overrides, doing nothing by default.
 */
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extraInfo) {}
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {}
    public void onEnterRoom(long result) {}
    public void onExitRoom(int reason) {}
    public void onUserEnter(String userId) {}
    public void onUserExit(String userId, int reason) {}
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int finishedCount, int totalCount) {}
    public void onMicDidReady() {}
    public void onAudioRouteChanged(int newRoute, int oldRoute) {}
    public void onSetMixTranscodingConfig(int err, String errMsg) {}
    public void onConnectionLost() {}
    public void onConnectionRecovery() {}
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {}
    public void onStartPublishCDNStream(int err, String errMsg) {}
    public void onStatistics(TRTCStatistics statistics) {}
    public void onStopPublishCDNStream(int err, String errMsg) {}
    public void onTryToReconnect() {}
    public void onUserAudioAvailable(String userId, boolean available) {}
    public void onUserSubStreamAvailable(String userId, boolean available) {}
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {}
}
