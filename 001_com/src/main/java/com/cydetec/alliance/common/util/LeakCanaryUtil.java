/*
 * Hands objects to LeakCanary's installed reference watcher for leak detection, only in dev
 * builds.
 */
package com.cydetec.alliance.common.util;

import com.squareup.leakcanary.LeakCanary;

/**
 * description: wrapper of LeakCanary
 * 内存泄露检测
 */
public class LeakCanaryUtil {
    
    public static void watch(Object object) {
        if (UriUtil.isDev()) {
            LeakCanary.installedRefWatcher().watch(object);
        }
    }
    
}
