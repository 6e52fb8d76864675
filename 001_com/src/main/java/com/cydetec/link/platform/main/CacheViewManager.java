/*
 * Inflates views ahead of time on a background pool and keeps them in a static map from string
 * keys to soft references, so that a caller can take a ready view instead of inflating one. The
 * work is asynchronous, so getCachedView returns null in three cases: inflation for the key has
 * not finished, the key was never added, or the collector has cleared the view. Reading removes
 * the entry, so each cached view is handed out at most once.
 */
package com.cydetec.link.platform.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The map is written by pool threads and read by callers, hence the concurrent map; the soft
     * references let the collector reclaim views under memory pressure.
     */
    private static Map<String, SoftReference<View>> mCachedCardView = new ConcurrentHashMap<>();

    /**
     * 缓存view
     */
    public static void addCacheView(final Context context, final String key, final int layoutRes) {
        if (PatchProxy.proxy(new Object[]{context, key, new Integer(layoutRes)}, null, changeQuickRedirect, true, 11786, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The method returns at once, before the view exists.
        LJThreadPool.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11788, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                View view = LayoutInflater.from(context).inflate(layoutRes, null, false);
                if (view != null && view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Adding the same key again overwrites the earlier entry.
                mCachedCardView.put(key, new SoftReference<View>(view));
            }
        });
    }

    /**
     * 从缓存中读取view
     */
    public static View getCachedView(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 11787, new Class[]{String.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // It uses remove rather than get, so a second read of a key returns null and one view is
        // never given out twice.
        SoftReference<View> viewSoftReference = mCachedCardView.remove(key);
        return viewSoftReference == null ? null : viewSoftReference.get();
    }
}
