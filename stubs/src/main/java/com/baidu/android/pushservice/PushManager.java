// Stand-in for Baidu Cloud Push's PushManager (com.baidu.android.pushservice; not served): no push
// service here; it remembers the tags set.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final List<String> TAGS = new ArrayList<String>();

    public static synchronized void setTags(Context context, List<String> tags) {
        for (String t : tags) {
            if (!TAGS.contains(t)) TAGS.add(t);
        }
    }

    public static synchronized List<String> getTags() {
        return new ArrayList<String>(TAGS);
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }
}
