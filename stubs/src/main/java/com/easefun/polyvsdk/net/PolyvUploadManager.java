// Stand-in for the Polyv video SDK's uploader (com.easefun.polyvsdk.net; not served). There is no
// video service here: an upload reports no progress and answers null (the callers' failure path).
package com.easefun.polyvsdk.net;

public class PolyvUploadManager {
    private static final PolyvUploadManager INSTANCE = new PolyvUploadManager();

    public static PolyvUploadManager getInstance() {
        return INSTANCE;
    }

    /** The service's JSON answer; null: nothing was uploaded. */
    public String upload(String path, String title, String tag, long cataid, Progress progress, Success success) {
        return null;
    }
}
