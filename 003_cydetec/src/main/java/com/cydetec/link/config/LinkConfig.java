package com.cydetec.link.config;

public class LinkConfig {
    public int serverEnv;
    public String customLinkUri;
    public String userAgent;

    public LinkConfig() {
    }

    public LinkConfig(int serverEnv, String customLinkUri, String userAgent) {
        this.serverEnv = serverEnv;
        this.customLinkUri = customLinkUri;
        this.userAgent = userAgent;
    }
}
