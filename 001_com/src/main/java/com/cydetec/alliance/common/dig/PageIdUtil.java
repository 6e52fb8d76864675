/*
 * Resolves the page id and referrer strings that DigDataFactory puts in every event's uiCode and
 * refer fields. Each lookup prefers IPageId, then a public no-argument method of the same name
 * found by reflection, then the class name; a null context gives "". The top variants apply the
 * same lookup to the activity that ActivityLifeCycleMonitor reports as topmost.
 */
package com.cydetec.alliance.common.dig;

import android.content.Context;

import com.cydetec.alliance.common.lifecycle.ActivityLifeCycleMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;

public class PageIdUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getPageId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3673, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (context == null) {
            return "";
        } else if (context instanceof IPageId) {
            return ((IPageId) context).getPageId();
        } else {
            // Fall back to a reflective getPageId() on contexts that don't implement IPageId
            try {
                // getMethod finds only public methods, including inherited ones. A missing method,
                // a failing call or a non-String result all throw, and the catch below then
                // returns the class name.
                return (String) context.getClass().getMethod("getPageId").invoke(context);
            } catch (Exception e) {
                return context.getClass().getName();
            }
        }
    }

    public static String getTopPageId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3674, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getPageId(ActivityLifeCycleMonitor.getTopActivity());
    }

    public static String getRefer(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3675, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (context == null) {
            return "";
        } else if (context instanceof IPageId) {
            return ((IPageId) context).getRefer();
        } else {
            try {
                // Same fallback as getPageId, but only these four exception types are caught, each
                // printing its stack trace. Anything else, such as a SecurityException from
                // getMethod, propagates to the caller, and exceptions thrown inside getRefer
                // itself arrive wrapped in InvocationTargetException.
                return (String) context.getClass().getMethod("getRefer").invoke(context);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return context.getClass().getName();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
                return context.getClass().getName();
            } catch (InvocationTargetException e3) {
                e3.printStackTrace();
                return context.getClass().getName();
            } catch (ClassCastException e4) {
                e4.printStackTrace();
                return context.getClass().getName();
            }
        }
    }

    public static String getTopRefer() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3676, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Gives "" when no activity is on top.
        return getRefer(ActivityLifeCycleMonitor.getTopActivity());
    }
}
