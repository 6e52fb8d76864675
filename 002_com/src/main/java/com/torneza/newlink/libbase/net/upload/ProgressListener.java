package com.torneza.newlink.libbase.net.upload;

public interface ProgressListener {
    /**
     * Receives upload progress as bytes written against the total content length.
     */
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
