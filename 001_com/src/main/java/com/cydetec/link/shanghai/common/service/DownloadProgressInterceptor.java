/*
 * Wraps each response body so that reading it reports progress. intercept swaps in a ProgressBody,
 * whose source counts bytes as the caller reads them and calls the listener after each read with
 * the running total, the content length and whether the end was reached.
 */
package com.cydetec.link.shanghai.common.service;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/** Reports the progress of reading each response body to the listener. */
public class DownloadProgressInterceptor implements Interceptor {
    private final ProgressListener mListener;

    public DownloadProgressInterceptor(ProgressListener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response original = chain.proceed(chain.request());
        // Without a body or a listener the response passes through unchanged.
        if (original.body() == null || mListener == null) {
            return original;
        }
        return original.newBuilder().body(new ProgressBody(original.body(), mListener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // The wrapped source is built once and cached, so every caller of source() shares
                // one byte counter.
                source = Okio.buffer(wrap(body.source()));
            }
            return source;
        }

        private Source wrap(Source s) {
            return new ForwardingSource(s) {
                long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // End of stream returns -1, which must not lower the total. Example: a
                    // 1000-byte body read as 600, 400, then -1 reports (600, 1000, false), (1000,
                    // 1000, false), (1000, 1000, true).
                    total += n != -1 ? n : 0;
                    // Progress follows only what the reader consumes, on the reading thread, so a
                    // body that is never read reports nothing; contentLength is -1 when the length
                    // is unknown.
                    listener.update(total, body.contentLength(), n == -1);
                    return n;
                }
            };
        }
    }
}
