/*
 * Stand-in for the maker's analytics ("dig") SDK, com.cydetec.common.dig. The analytics server
 * is not reached: clients keep what they are given in memory (readable through getPosted) and
 * report success to the callback.
 */
package com.cydetec.common.dig;

import android.content.Context;

import java.util.List;

/** The delayed client records at once; the delay only batches uploads on the real server. */
public class DigDelayedSendApiClient extends DigApiClient {

    public DigDelayedSendApiClient(Context context, List<String> cookiesKey, DigConfig config) {
        super(context, config);
    }

    public void postInTime(List<DigPostItemData> datas, DigCallBack callBack, DigParams params, long delayMillis) {
        postMethod(datas, callBack, params);
    }
}
