package com.cydetec.alliance.business.search;

/**
 * The search screen shows how many leads match.
 */
public interface OnResultCountUpdateListener {
    void onResultCountUpdate(int count);
}
