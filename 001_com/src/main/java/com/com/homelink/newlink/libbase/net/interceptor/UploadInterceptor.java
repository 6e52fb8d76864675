/*
 * An OkHttp interceptor that swaps a request's body for a ProgressBody wrapping it, keeping the
 * method and headers. When OkHttp writes that body, ProgressBody sends the original's bytes
 * through a counting sink. Each write calls the ProgressListener with the bytes so far, the total,
 * and whether the two are equal.
 */
package com.com.homelink.newlink.libbase.net.interceptor;

import com.com.homelink.newlink.libbase.net.upload.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/** Reports the bytes of a request body as they are written, for upload progress. */
public class UploadInterceptor implements Interceptor {
    private final ProgressListener mListener;

    public UploadInterceptor(ProgressListener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        // Requests without a body, or with no listener, go through unchanged.
        if (body == null || mListener == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().method(request.method(), new ProgressBody(body, mListener)).build());
    }

    private static final class ProgressBody extends RequestBody {
        private final RequestBody mDelegate;
        private final ProgressListener mListener;

        ProgressBody(RequestBody delegate, ProgressListener listener) {
            mDelegate = delegate;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // When the delegate's length is unknown, OkHttp reports -1, so written never equals
            // total and the done flag is never true.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // The listener runs on the thread writing the request, once per chunk passed
                    // down, not once per byte.
                    mListener.onProgress(written, total, written == total);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            mDelegate.writeTo(buffered);
            // Flushing pushes the last buffered bytes into the counting sink; without it, the
            // final progress call and those bytes would not be written before writeTo returns.
            buffered.flush();
        }
    }
}
