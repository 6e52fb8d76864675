/*
 * Stand-in for the maker's analytics ("dig") SDK, com.cydetec.common.dig. The analytics server
 * is not reached: clients keep what they are given in memory (readable through getPosted) and
 * report success to the callback.
 */
package com.cydetec.common.dig;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DigApiClient {

    private static final List<DigPostItemData> POSTED = Collections.synchronizedList(new ArrayList<DigPostItemData>());

    protected final Context mContext;
    protected final DigConfig mConfig;

    public DigApiClient(Context context, DigConfig config) {
        mContext = context;
        mConfig = config;
    }

    /** Records the items and reports success. */
    public void postMethod(List<DigPostItemData> datas, DigCallBack callBack, DigParams params) {
        if (datas != null) {
            POSTED.addAll(datas);
            if (mConfig != null && mConfig.isPrintLogCat()) {
                for (DigPostItemData d : datas) {
                    Log.d("Dig", String.valueOf(d));
                }
            }
        }
        if (callBack != null) {
            callBack.success();
        }
    }

    /** Every item posted through any client so far, oldest first. */
    public static List<DigPostItemData> getPosted() {
        synchronized (POSTED) {
            return new ArrayList<>(POSTED);
        }
    }

    public static void clearPosted() {
        POSTED.clear();
    }
}
