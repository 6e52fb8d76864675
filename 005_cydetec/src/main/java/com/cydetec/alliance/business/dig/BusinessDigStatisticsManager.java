/*
 * Records the detail screen's transcribe and contact button clicks as analytics events, each with
 * an empty attribute map.
 */
package com.cydetec.alliance.business.dig;

import com.cydetec.sdk.analytics.AnalyticsSdk;

import java.util.HashMap;

/**
 * Analytics events of the lead screens.
 */
public class BusinessDigStatisticsManager {
    public static void postBusinessTransButton() {
        AnalyticsSdk.recordEvent("shangji_detail_transcribe_click", new HashMap<String, Object>());
    }

    public static void postBusinessContactButton() {
        AnalyticsSdk.recordEvent("shangji_detail_contact_click", new HashMap<String, Object>());
    }
}
