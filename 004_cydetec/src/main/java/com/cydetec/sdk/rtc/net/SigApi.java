package com.cydetec.sdk.rtc.net;

import com.cydetec.sdk.rtc.net.response.SigResponse;

import rx.Observable;

/**
 * The RTC signature service: a TRTC user id and signature for the signed-in user.
 */
public interface SigApi {
    Observable<SigResponse> gainTXSig(String identifier, String appId);
}
