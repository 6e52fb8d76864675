package com.telreza.fxb;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The phone's modem as a screen meets it when it asks TelephonyManager.getDeviceId for the IMEI:
 * Robolectric's device has none (its answer is null unless a test sets one). Here the device has an
 * IMEI (15 digits, the last a Luhn check digit), answered after Robolectric's own READ_PHONE_STATE
 * check; a device id a test sets is answered instead.
 */
@Implements(TelephonyManager.class)
public class ShadowPhoneImei extends ShadowTelephonyManager {
    static final String IMEI = "490154203237518";

    @Implementation
    @Override
    protected String getDeviceId() {
        String set = super.getDeviceId();
        return set != null ? set : IMEI;
    }
}
