// Stand-in for the analytics SDK (com.cydetec.sdk.analytics.AnalyticsSdk). No analytics server here: recorded
// events are handed, as JSON, to the registered input-event listeners and kept in memory (last 200).
package com.cydetec.sdk.analytics;

import com.cydetec.sdk.analytics.dependency.AnalyticsInputEventListener;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsSdk {
    private static final List<AnalyticsInputEventListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<AnalyticsEventBean> RECORDED = new ArrayList<>();
    private static final List<String> SHOWN_PAGES = new ArrayList<>();

    public static void addAnalyticsInputEventListener(AnalyticsInputEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) LISTENERS.add(listener);
    }

    public static void removeAnalyticsInputEventListener(AnalyticsInputEventListener listener) {
        LISTENERS.remove(listener);
    }

    public static void recordEvent(String eventId, Map<String, Object> data) {
        AnalyticsEventBean bean = new AnalyticsEventBean();
        bean.evt = eventId;
        bean.action = data;
        bean.time = System.currentTimeMillis();
        synchronized (RECORDED) {
            RECORDED.add(bean);
            if (RECORDED.size() > 200) RECORDED.remove(0);
        }
        String json = new Gson().toJson(bean);
        for (AnalyticsInputEventListener l : LISTENERS) l.onInputEvent(json);
    }

    /** Notes that the page (an activity or fragment) is shown, under its @PageId or class name. */
    public static void notifyPageShown(Object page) {
        if (page == null) return;
        String id = AnalyticsUtils.getPageIdAnnotation(page.getClass());
        synchronized (SHOWN_PAGES) {
            SHOWN_PAGES.add(id == null || id.isEmpty() ? page.getClass().getSimpleName() : id);
            if (SHOWN_PAGES.size() > 200) SHOWN_PAGES.remove(0);
        }
    }

    public static List<AnalyticsEventBean> recordedEvents() {
        synchronized (RECORDED) { return new ArrayList<>(RECORDED); }
    }

    public static List<String> shownPages() {
        synchronized (SHOWN_PAGES) { return new ArrayList<>(SHOWN_PAGES); }
    }
}
