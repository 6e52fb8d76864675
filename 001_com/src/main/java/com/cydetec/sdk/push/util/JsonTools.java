/*
 * Wraps two shared Gson instances, one compact and one pretty-printing, so callers can parse and
 * print JSON without handling Gson's exceptions.
 */
package com.cydetec.sdk.push.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Gson helpers of the push SDK. fromJson answers null for null, empty or malformed JSON instead
 * of throwing.
 */
public class JsonTools {
    private static final Gson GSON = new Gson();
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * For generic targets, e.g. a Type from Gson's TypeToken for a List, which a Class cannot
     * express; blank and malformed input are handled the same way as in the Class overload.
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Unlike the other helpers, this one catches nothing, so a Gson failure reaches the caller.
     */
    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    /**
     * Falls back to String.valueOf when Gson fails, so logging an object Gson cannot serialise
     * still yields some text.
     */
    public static String toPrettyJsonString(Object o) {
        try {
            return PRETTY.toJson(o);
        } catch (RuntimeException e) {
            return String.valueOf(o);
        }
    }
}
