/*
 * Static helpers that report ad and login events to DigStatisticsManager, each under its own fixed
 * event id. Ad events carry the plan under the key e_plan, login request and success send no extra
 * values, and an error logout sends its error type.
 */
package com.cydetec.link.login.dig;

import com.cydetec.alliance.common.dig.DigStatisticsManager;

import java.util.HashMap;
import java.util.Map;

public class LoginDigStatisticsManager {
    private static final String EVT_13128 = "13128";
    private static final String EVT_13129 = "13129";
    private static final String EVT_13479 = "13479";
    private static final String EVT_13511 = "13511";
    private static final String EVT_13789 = "13789";
    private static final String EVT_13939 = "13939";

    public static void postAdClicked(String plan) {
        postAdEvent(EVT_13128, plan);
    }

    public static void postAdShowed(String plan) {
        postAdEvent(EVT_13129, plan);
    }

    /** The same event as postAdSkiped (the start-up ad fragment's spelling). */
    public static void postAdSkipped(String plan) {
        postAdSkiped(plan);
    }

    public static void postAdSkiped(String plan) {
        postAdEvent(EVT_13479, plan);
    }

    /**
     * Used by the three ad methods; it builds a fresh map per call and calls the two-argument post
     * overload, while the login methods call the three-argument one with "default".
     */
    private static void postAdEvent(String evtId, String plan) {
        Map<String, Object> kvs = new HashMap<>();
        kvs.put("e_plan", plan);
        DigStatisticsManager.post(evtId, kvs);
    }

    public static void postLoginRequest() {
        DigStatisticsManager.post(EVT_13511, "default", null);
    }

    public static void postLoginSuccess() {
        DigStatisticsManager.post(EVT_13789, "default", null);
    }

    /**
     * The int type is boxed into the map under error_type.
     */
    public static void postErrorLogout(int type) {
        Map<String, Object> kvs = new HashMap<>();
        kvs.put("error_type", type);
        DigStatisticsManager.post(EVT_13939, "default", kvs);
    }
}
