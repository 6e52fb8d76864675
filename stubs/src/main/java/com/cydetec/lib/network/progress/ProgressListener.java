// Stand-in for the maker's network library (com.cydetec.lib.network.progress.ProgressListener):
// upload progress of a request made by ServiceGenerator.createUpProgressService. tag is the value
// of the request's "progress-listener-tag" query parameter (e.g. the file path).
package com.cydetec.lib.network.progress;

public interface ProgressListener {
    void onProgress(String tag, long currentBytes, long contentLength, boolean done);
}
