package com.torneza.im.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat's answer to a share started by WeiXinShareUtil comes back here. sChannel is the channel of
 * the last share WeChat accepted: 1 moments, 0 a friend (-1 none yet). The WeChat SDK is not on
 * this machine, so the screen only closes.
 */
public class WXEntryActivity extends Activity {
    public static int sChannel = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
