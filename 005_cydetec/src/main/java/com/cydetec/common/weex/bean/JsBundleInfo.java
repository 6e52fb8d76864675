package com.cydetec.common.weex.bean;

/**
 * A downloaded JS bundle: its url, the ETag the server gave it and the file it was saved to.
 */
public class JsBundleInfo {
    private String url;
    private String eTag;
    private String localFile;

    public JsBundleInfo(String url, String eTag, String localFile) {
        this.url = url;
        this.eTag = eTag;
        this.localFile = localFile;
    }

    public String getUrl() {
        return url;
    }

    public String geteTag() {
        return eTag;
    }

    public String getLocalFile() {
        return localFile;
    }
}
