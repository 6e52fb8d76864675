/*
 * App-wide string constants: the client-info prefix, the package channel that CurrentAppConfig
 * switches on, user-agent strings and a URI scheme.
 */
package com.torneza.newlink.libcore.config;

public class AppConfig {
    // Appinfo的前缀
    public static final String APPINFO_PREX = "5-2-";
    /**
     * CurrentAppConfig compares this value with "newlink" and "fjh" to pick the current app.
     */
    public static final String PACKAGE_CHANNEL = "fjh";
    // UA
    public static final String UA = "FJH";
    // H5的Http UA
    public static final String H5_UA = "Cydetec/Fjh";

    public static final String SCHEME = "lianjiaatom";
}
