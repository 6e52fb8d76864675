package com.cydevex.lib.core.net.adapter.response;

/**
 * Single Filter Chain element
 */
public interface ResponseFilter<T> {
    /**
     * Receives the response data; returns nothing, so a filter acts on it in place.
     */
    void doFilter(T data);
}
