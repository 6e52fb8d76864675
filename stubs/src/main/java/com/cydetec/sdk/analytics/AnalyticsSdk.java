// Stand-in for the analytics SDK (com.cydetec.sdk.analytics.AnalyticsSdk). No analytics server here: recorded
// events are handed, as JSON, to the registered input-event listeners and kept in memory (last 200).
package com.cydetec.sdk.analytics;

import android.content.Context;

import com.cydetec.sdk.analytics.dependency.AnalyticsInputEventListener;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

public class AnalyticsSdk {
    private static final List<AnalyticsInputEventListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<AnalyticsEventBean> RECORDED = new ArrayList<>();
    private static final List<String> SHOWN_PAGES = new ArrayList<>();
    private static volatile AnalyticsSdkDependency sDependency;
    private static volatile List<Interceptor> sHeaderInterceptors = new ArrayList<>();
    private static volatile Context sContext;

    /**
     * Starts the SDK with the host's dependency (product id, user, device, upload address) and the
     * interceptors that would add headers to uploads. Nothing is uploaded here; events stay in memory.
     */
    public static void init(Context context, AnalyticsSdkDependency dependency, Interceptor... headerInterceptors) {
        sContext = context == null ? null : context.getApplicationContext();
        sDependency = dependency;
        sHeaderInterceptors = headerInterceptors == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(headerInterceptors));
    }

    /** The dependency given to init, or null before init. */
    public static AnalyticsSdkDependency getDependency() {
        return sDependency;
    }

    public static List<Interceptor> getHeaderInterceptors() {
        return sHeaderInterceptors;
    }

    public static void addAnalyticsInputEventListener(AnalyticsInputEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) LISTENERS.add(listener);
    }

    public static void removeAnalyticsInputEventListener(AnalyticsInputEventListener listener) {
        LISTENERS.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public static void recordEvent(String eventId, Map<String, ?> data) {
        AnalyticsEventBean bean = new AnalyticsEventBean();
        bean.evt = eventId;
        bean.action = (Map<String, Object>) data;
        AnalyticsSdkDependency dep = sDependency;
        if (dep != null) bean.pid = dep.getProductId();
        bean.time = System.currentTimeMillis();
        storeEvent(bean);
    }

    /** Keeps an event (recordEvent's, or one a caller built and stored itself) and hands it to the listeners. */
    public static void storeEvent(AnalyticsEventBean bean) {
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
