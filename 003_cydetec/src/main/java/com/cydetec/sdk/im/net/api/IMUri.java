package com.cydetec.sdk.im.net.api;

import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;

/**
 * Base address of the IM server's HTTP API: the program's own domain setting
 * (UriConfig.getLinkUriBase(), set with UriConfig.setDomain), as the program's other parts use.
 * Messages themselves go through the IM server stand-in (com.cydetec.imserver.LocalIMServer).
 */
public class IMUri {
    public static final int ENV_ONLINE = 1;
    public static final int ENV_TEST = 3;

    public static String getUriBase(int env) {
        return getDomain();
    }

    /**
     * The program's domain, ending in "/". Before the program has set up its config
     * (LibConfig.init) UriConfig can't be read yet: then the release gateway, UriConfig's own default.
     */
    public static String getDomain() {
        String base = LibConfig.getContext() == null
                ? UriConfig.HTTPS_HEAD + UriConfig.Link.SERVER_DOMAIN : UriConfig.getLinkUriBase();
        return base.endsWith("/") ? base : base + "/";
    }
}
