// Stand-in for the analytics SDK's helpers (com.cydetec.sdk.analytics.utils.AnalyticsUtils): page ids from the
// @PageId annotation, view ids and extra parameters kept as view tags.
package com.cydetec.sdk.analytics.utils;

import android.view.View;

import com.cydetec.sdk.analytics.annotations.PageId;
import com.google.gson.JsonObject;

public class AnalyticsUtils {
    private static final int TAG_VIEW_ID = 0x7e000001;
    private static final int TAG_EXTRA = 0x7e000002;

    /** The @PageId value of the class (or its nearest annotated super class), or "". */
    public static String getPageIdAnnotation(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            PageId id = c.getAnnotation(PageId.class);
            if (id != null) return id.value();
        }
        return "";
    }

    public static void setViewId(View view, String id) {
        if (view != null) view.setTag(TAG_VIEW_ID, id);
    }

    public static String getViewId(View view) {
        Object o = view == null ? null : view.getTag(TAG_VIEW_ID);
        return o instanceof String ? (String) o : null;
    }

    /** The view's extra analytics parameters; made empty on first use. */
    public static JsonObject getExtraParamObject(View view) {
        if (view == null) return new JsonObject();
        Object o = view.getTag(TAG_EXTRA);
        if (o instanceof JsonObject) return (JsonObject) o;
        JsonObject obj = new JsonObject();
        view.setTag(TAG_EXTRA, obj);
        return obj;
    }
}
