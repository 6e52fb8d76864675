// Stand-in for the maker's network library (com.cydetec.lib.network.service.ServiceGenerator):
// builds the Retrofit services of the Link screens over the served Retrofit/OkHttp/Gson, with
// HttpCall and RxJava call adapters, the library's header interceptor and logging.
//
// The server's address (base URL) is, first found wins:
//   1. what ServiceGenerator.setBaseUrl(url) was given (tests: LocalServer.url());
//   2. the system property "cydetec.server.url" (the start command points it at the stand-in);
//   3. the program's own domain setting, UriConfig.getLinkUriBase() of
//      com.torneza.newlink.libcore.config (UriConfig.setDomain / the "LINK_DOMAIN" preference),
//      looked up by name because that class belongs to the program, not to this library.
// The Retrofit instance is rebuilt whenever that address changes.
package com.cydetec.lib.network.service;

import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HeaderInterceptor;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.cydetec.lib.network.progress.ProgressListener;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import retrofit2.Retrofit;

public final class ServiceGenerator {

    /** System property naming the server's base URL, e.g. http://127.0.0.1:8080/ */
    public static final String BASE_URL_PROPERTY = "cydetec.server.url";
    /** Query parameter whose value createUpProgressService hands to the ProgressListener. */
    public static final String PROGRESS_TAG = "progress-listener-tag";

    /** Supplies the header values sent with every request of these services. */
    public interface HeaderSource {
        Map<String, String> headers();
    }

    private static volatile String sBaseUrl;
    private static volatile HeaderSource sHeaderSource = new NetHeaderSource();
    private static final Map<String, String> sExtraHeaders = new ConcurrentHashMap<>();
    private static final HeaderInterceptor sHeaderInterceptor = new HeaderInterceptor() {
        @Override
        public HashMap<String, String> headers() {
            HashMap<String, String> headers = new HashMap<>();
            HeaderSource source = sHeaderSource;
            if (source != null) {
                Map<String, String> values = source.headers();
                if (values != null) {
                    headers.putAll(values);
                }
            }
            headers.putAll(sExtraHeaders);
            return headers;
        }
    };
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(sHeaderInterceptor)
            .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .build();
    private static Retrofit sRetrofit;

    private ServiceGenerator() {
        throw new AssertionError("No instance");
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    /** Forgets the address given to setBaseUrl if it is baseUrl (a stand-in server that closes calls this). */
    public static synchronized void releaseBaseUrl(String baseUrl) {
        if (baseUrl != null && baseUrl.equals(sBaseUrl)) {
            sBaseUrl = null;
        }
    }

    /** Requests of the shared client not yet handed to their callback (a closing stand-in server waits for them). */
    public static int runningCalls() {
        return sClient.dispatcher().runningCallsCount();
    }

    /** Replaces where the header values come from (tests outside Android give their own). */
    public static void setHeaderSource(HeaderSource source) {
        sHeaderSource = source;
    }

    /** The Link plug-in's NetHeaderDataUtil values (needs Android: the program or Robolectric). */
    public static HeaderSource defaultHeaderSource() {
        return new NetHeaderSource();
    }

    /** A header sent with every request from now on; a null value removes it. */
    public static void putHeader(String name, String value) {
        if (value == null) {
            sExtraHeaders.remove(name);
        } else {
            sExtraHeaders.put(name, value);
        }
    }

    public static String getBaseUrl() {
        String url = sBaseUrl;
        if (isEmpty(url)) {
            url = System.getProperty(BASE_URL_PROPERTY);
        }
        if (isEmpty(url)) {
            url = programDomain();
        }
        if (isEmpty(url)) {
            throw new IllegalStateException("No server address: call ServiceGenerator.setBaseUrl, set -D"
                    + BASE_URL_PROPERTY + " or the program's domain (UriConfig.setDomain)");
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static Interceptor getHeaderInterceptor() {
        return sHeaderInterceptor;
    }

    public static synchronized <S> S createService(Class<S> serviceClass) {
        String baseUrl = getBaseUrl();
        if (sRetrofit == null || !sRetrofit.baseUrl().equals(HttpUrl.get(baseUrl))) {
            sRetrofit = builder(baseUrl, sClient).build();
        }
        return sRetrofit.create(serviceClass);
    }

    /**
     * A service whose request bodies report their upload progress to listener, tagged with the
     * request's "progress-listener-tag" query value (that parameter is not sent).
     */
    public static <S> S createUpProgressService(Class<S> serviceClass, final ProgressListener listener) {
        OkHttpClient client = sClient.newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String tag = request.url().queryParameter(PROGRESS_TAG);
                        if (tag == null || request.body() == null || listener == null) {
                            return chain.proceed(request);
                        }
                        HttpUrl url = request.url().newBuilder().removeAllQueryParameters(PROGRESS_TAG).build();
                        return chain.proceed(request.newBuilder().url(url)
                                .method(request.method(), new ProgressBody(request.body(), tag, listener)).build());
                    }
                })
                .build();
        return builder(getBaseUrl(), client).build().create(serviceClass);
    }

    private static Retrofit.Builder builder(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
    }

    private static String programDomain() {
        Object value = callStatic("com.torneza.newlink.libcore.config.UriConfig", "getLinkUriBase");
        return value instanceof String ? (String) value : null;
    }

    static Object callStatic(String className, String methodName) {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
        try {
            Method method = type.getMethod(methodName);
            return method.invoke(null);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Default header values: the Link plug-in's NetHeaderDataUtil (com.cydetec.alliance.common.util),
     * looked up by name because it belongs to the program; a value it cannot give is left out.
     */
    static final class NetHeaderSource implements HeaderSource {
        private static final String UTIL = "com.cydetec.alliance.common.util.NetHeaderDataUtil";

        @Override
        public Map<String, String> headers() {
            Map<String, String> headers = new HashMap<>();
            put(headers, "User-Agent", "getUserAgent");
            put(headers, "Cydetec-Device-Id", "getDeviceID");
            put(headers, "Cydetec-Uuid", "getUUID");
            put(headers, "Cydetec-Ssid", "getSSID");
            put(headers, "Cydetec-Access-Token", "getToken");
            headers.put("Cydetec-Platform", "android");
            return headers;
        }

        private static void put(Map<String, String> headers, String name, String getter) {
            Object value = callStatic(UTIL, getter);
            if (value instanceof String && !((String) value).isEmpty() && isAscii((String) value)) {
                headers.put(name, (String) value);
            }
        }

        private static boolean isAscii(String s) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c < 0x20 || c > 0x7e) return false;
            }
            return true;
        }
    }

    /** Counts the bytes written of a request body. */
    static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final String tag;
        private final ProgressListener listener;

        ProgressBody(RequestBody delegate, String tag, ProgressListener listener) {
            this.delegate = delegate;
            this.tag = tag;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onProgress(tag, written, total, total >= 0 && written >= total);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
