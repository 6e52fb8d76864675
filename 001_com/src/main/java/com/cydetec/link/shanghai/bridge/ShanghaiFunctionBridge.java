package com.cydetec.link.shanghai.bridge;

import com.torneza.newlink.libcore.config.UriConfig;

/**
 * What the Link HR (shanghai) screens ask of the host app: the server's base address (the app's
 * own domain setting), whether request logging is on, and the build flavour.
 */
public class ShanghaiFunctionBridge {
    private static final ShanghaiFunctionBridge INSTANCE = new ShanghaiFunctionBridge();

    public static ShanghaiFunctionBridge getInstance() {
        return INSTANCE;
    }

    /** Always ends with "/". */
    public String getLinkUriBase() {
        String base = UriConfig.getLinkUriBase();
        return base.endsWith("/") ? base : base + "/";
    }

    public boolean isLogEnv() {
        return UriConfig.isDebug();
    }

    /** This app is the "fjh" build (its IM plug-in is "fjhim"). */
    public String getFlavor() {
        return "fjh";
    }
}
