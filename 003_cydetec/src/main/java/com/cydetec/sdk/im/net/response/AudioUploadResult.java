/*
 * Carries the result of an audio upload: the URL where it is stored and a duration value.
 */
package com.cydetec.sdk.im.net.response;

public class AudioUploadResult {
    public String url;
    public long duration;
}
