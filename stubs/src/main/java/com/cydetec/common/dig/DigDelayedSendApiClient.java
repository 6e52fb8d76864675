// Stand-in for the maker's analytics upload client (com.cydetec.common.dig.DigDelayedSendApiClient). The
// analytics server is not part of this program: records are kept in memory (newest last, at most 500) and the
// callback is told success.
package com.cydetec.common.dig;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DigDelayedSendApiClient {
    private static final List<DigPostItemData> SENT = Collections.synchronizedList(new ArrayList<DigPostItemData>());
    private final DigConfig config;

    public DigDelayedSendApiClient(Context context, List interceptors, DigConfig config) {
        this.config = config;
    }

    public DigDelayedSendApiClient(Context context, String cookiesKey, DigConfig config) {
        this.config = config;
    }

    public void postInTime(List<DigPostItemData> data, DigCallBack callBack, DigParams params, long delayMillis) {
        postMethod(data, callBack);
    }

    public void postMethod(List<DigPostItemData> data, DigCallBack callBack) {
        if (data != null) {
            SENT.addAll(data);
            while (SENT.size() > 500) SENT.remove(0);
        }
        if (callBack != null) callBack.success();
    }

    /** What was handed over so far (a copy). */
    public static List<DigPostItemData> sent() {
        synchronized (SENT) { return new ArrayList<>(SENT); }
    }
}
