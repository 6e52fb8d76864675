package com.cydetec.sdk.rtc.net;

import com.cydetec.link.bean.RtcIMParam;

import android.content.Context;

import com.cydetec.rtcserver.LocalRtcSigServer;

/**
 * Reaches the RTC signature service. The TRTC service can't be had here, so the service is its
 * stand-in, LocalRtcSigServer.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private RtcIMParam mParam;
    private SigApi mSigApi;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, RtcIMParam param) {
        mParam = param;
        mSigApi = new LocalRtcSigServer();
    }

    public RtcIMParam getParam() {
        return mParam;
    }

    public SigApi getSigApi() {
        if (mSigApi == null) {
            mSigApi = new LocalRtcSigServer();
        }
        return mSigApi;
    }
}
