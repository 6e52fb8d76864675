package com.cydetec.link.shanghai.common.service;

/** Progress of a download: bytes read so far of contentLength (-1 when unknown). */
public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
