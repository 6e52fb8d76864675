package com.cydetec.alliance.common.location.response;

/**
 * The answer to a location upload: whether to keep uploading.
 */
public class LocationResponse {
    public int errno;
    public String error;
    public boolean isContinue;
}
