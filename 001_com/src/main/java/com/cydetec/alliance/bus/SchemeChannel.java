/*
 * Defines a URI scheme name and the same name with "://" appended, for building routes.
 */
package com.cydetec.alliance.bus;

public class SchemeChannel {

    /**
     * schema标识
     */
    public static final String SCHEME_TAG = "lianjiaatom";
    /**
     * 完整格式
     */
    public static final String SCHEME_FULL = SCHEME_TAG + "://";
}
