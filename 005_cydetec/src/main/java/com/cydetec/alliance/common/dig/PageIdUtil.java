/*
 * Resolves the page id and refer for a Context, normally the top Activity tracked by
 * MyLifecycleCallback. A context that implements IPageId is asked directly. Otherwise a public
 * no-argument getPageId or getRefer is called through reflection. If that lookup, the call or the
 * cast to String fails, the result falls back to the class name. The top-page variants return ""
 * when no activity is on top.
 */
package com.cydetec.alliance.common.dig;

import android.app.Activity;
import android.content.Context;

import com.cydetec.alliance.common.base.MyLifecycleCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * pageId 辅助类.
 */
@Deprecated
public class PageIdUtil {

    /**
     * The context must be non-null, since both branches dereference it. getTopPageId checks for
     * null before calling.
     */
    public static String getPageId(Context context) {

        if (context instanceof IPageId) {
            IPageId impl = (IPageId) context;
            return impl.getPageId();
        } else {
            try {
                Class cls = context.getClass();
                // getMethod only finds public methods, though these may be inherited, so a private
                // getPageId falls through to the class-name fallback.
                Method method = cls.getMethod("getPageId");
                return (String) method.invoke(context);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassCastException e) {
                // Unlike getRefer, this path prints the stack trace before falling back.
                e.printStackTrace();
                return context.getClass().getName();
            }
        }
    }

    public static String getTopPageId() {
        Activity activity = MyLifecycleCallback.getInstance().getTopActivity();
        if (activity == null) {
            return "";
        }
        return getPageId(activity);
    }

    /** The page's refer (IPageId, or a public getRefer()); "" for no page, the class name when it has none. */
    public static String getRefer(Context context) {
        if (context == null) {
            return "";
        } else if (context instanceof IPageId) {
            return ((IPageId) context).getRefer();
        }
        try {
            return (String) context.getClass().getMethod("getRefer").invoke(context);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassCastException e) {
            return context.getClass().getName();
        }
    }

    public static String getTopRefer() {
        // A null top activity is handled by getRefer, which returns "".
        return getRefer(MyLifecycleCallback.getInstance().getTopActivity());
    }
}
