// Stand-in for the payment SDK (com.cydetec.pay, not served): reads the order data of a pay uri.
package com.cydetec.pay;

import android.net.Uri;

public class PayUtils {
    /** The "data" query parameter of cydetec://pay?data=…; "" when there is none. */
    public static String getdataFromURL(String uri) {
        if (uri == null) {
            return "";
        }
        String data = Uri.parse(uri).getQueryParameter("data");
        return data == null ? "" : data;
    }
}
