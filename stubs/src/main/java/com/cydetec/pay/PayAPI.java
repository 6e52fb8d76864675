// Stand-in for the payment SDK (com.cydetec.pay, not served): no payment app is reachable here, so
// every payment answers "not paid" and no pay app counts as installed.
package com.cydetec.pay;

import android.app.Activity;

public class PayAPI {
    /** The answer a page gets for a payment that did not happen. */
    public static final String RESULT_UNPAID = "{\"code\":-1,\"msg\":\"unpaid\"}";

    public interface PayCallBack {
        void callback(String backData);
    }

    public static void pay(Activity activity, String data, PayCallBack callBack) {
        if (callBack != null) {
            callBack.callback(RESULT_UNPAID);
        }
    }

    /** Which pay apps are installed (none here). */
    public static String getInstallInfo(Activity activity, String value) {
        return "{\"installed\":false}";
    }
}
