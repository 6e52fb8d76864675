package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Watches the phone line: a voice call is refused while the phone is ringing or in a call. */
public class TelPhoneStateManager {
    private final TelephonyManager mTelephonyManager;
    private int mState = TelephonyManager.CALL_STATE_IDLE;
    private final PhoneStateListener mListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            mState = state;
        }
    };

    public TelPhoneStateManager(Context context) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void start() {
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void destory() {
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public boolean isPhoneBusy() {
        return mState != TelephonyManager.CALL_STATE_IDLE;
    }
}
