/*
 * Routed for http and https links, this activity reads the data URI of the intent that started it,
 * hands it to the shared web view screen and then closes itself. With no URI it closes at once.
 */
package com.torneza.newlink.operation.global.bus;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;

import com.torneza.newlink.libcore.bus.BusUtil;
import com.cydetec.router2.annotation.Route;

@Route(value = {"http://", "https://"})
@Keep
public class OperationBus extends FragmentActivity {


    private Context mContext;
    private String mActionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mContext = this;

        if (getIntent() != null) {
            mActionUrl = getIntent().getDataString();
        }

        if (mActionUrl != null) {
            dispatch();
        } else {
            finish();
        }
    }

    private void dispatch() {
        // Only strings with these exact lowercase prefixes are forwarded. For any other string,
        // finish is not called here.
        if (mActionUrl.startsWith("http://") || mActionUrl.startsWith("https://")) {
            BusUtil.goToWebViewActivity2(mContext, mActionUrl, "");
            finish();
        }
    }
}
