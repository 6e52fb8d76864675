package com.cydetec.common.browser.model;

import java.util.List;

/**
 * Answer of platform/authority/webview/list: the bridge functions a token may call.
 */
public class FuncListResult {
    public int errno;
    public String error;
    public Data data;

    public static class Data {
        public List<String> list;
        /** seconds the token stays valid, -1 for never */
        public long expires_in;
    }
}
