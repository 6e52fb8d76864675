/*
 * Stand-in for the RTC signature service of the TRTC backend (can't be had): hands out a user id
 * and a signature that the TRTCCloud stand-in accepts; an empty identifier is refused.
 */
package com.cydetec.rtcserver;

import android.text.TextUtils;

import com.cydetec.sdk.rtc.net.SigApi;
import com.cydetec.sdk.rtc.net.response.SigResponse;

import rx.Observable;

public class LocalRtcSigServer implements SigApi {
    @Override
    public Observable<SigResponse> gainTXSig(String identifier, String appId) {
        SigResponse response = new SigResponse();
        if (TextUtils.isEmpty(identifier)) {
            response.errno = 40001;
            response.error = "identifier missing";
            return Observable.just(response);
        }
        response.data = new SigResponse.Data();
        response.data.identifier = identifier;
        response.data.user_sig = "sig-" + appId + "-" + identifier;
        return Observable.just(response);
    }
}
