// Stand-in for the maker's com.cydetec.common.utils.json.JsonTools: Gson based; bad JSON gives null.
package com.cydetec.common.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonTools {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) { return GSON.toJson(o); }

    public static <T> T fromJson(String json, Class<T> cls) {
        try { return GSON.fromJson(json, cls); } catch (Exception e) { return null; }
    }

    public static <T> T fromJson(String json, Type type) {
        try { return GSON.fromJson(json, type); } catch (Exception e) { return null; }
    }

    public static String toPrettyJsonString(Object o) { return new GsonBuilder().setPrettyPrinting().create().toJson(o); }

    public static Map<String, String> fromJsonToMap(String json) {
        return fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    }
}
