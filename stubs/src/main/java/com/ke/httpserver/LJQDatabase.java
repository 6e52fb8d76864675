// Stand-in for the crash/log reporting SDK (com.ke.httpserver, not served): its store of crash reports.
// Nothing records crashes into it in this build, so it holds what tests put in.
package com.ke.httpserver;

import com.ke.httpserver.bean.LJQDBBean;

import java.util.ArrayList;
import java.util.List;

public class LJQDatabase {
    private static final List<LJQDBBean> CRASHES = new ArrayList<>();

    public static synchronized List<LJQDBBean> getCrashList() {
        return new ArrayList<>(CRASHES);
    }

    public static synchronized void addCrash(LJQDBBean bean) {
        CRASHES.add(bean);
    }

    public static synchronized void clear() {
        CRASHES.clear();
    }
}
