package com.cydetec.sdk.chatui.voip.util;

import java.util.HashMap;
import java.util.Map;

/** Request maps of the call commands (msgpack maps of strings). */
public class MapUtil {
    public static Map<String, String> buildCallIdMap(String callId) {
        Map<String, String> map = new HashMap<>();
        map.put("call_id", callId);
        return map;
    }

    /** A call request: the request bean as JSON under "data". */
    public static Map<String, String> buildCallMap(String json) {
        Map<String, String> map = new HashMap<>();
        map.put("data", json);
        return map;
    }
}
