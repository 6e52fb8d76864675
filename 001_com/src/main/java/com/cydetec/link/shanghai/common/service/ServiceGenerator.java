/*
 * Builds Retrofit service proxies on top of one shared OkHttp configuration: fixed connect, write
 * and read timeouts, a header interceptor, a body-level logging interceptor and a dispatcher on a
 * shared executor. The static initializer makes two builders, one for the OLD URL (base plus
 * "folio/") and one for the SH URL (the bare base). createService and createSHService each cache
 * one Retrofit and rebuild it whenever the bridge reports a different base URL. The progress
 * variants instead copy the shared client on every call, with longer timeouts, a request cap and
 * an extra network interceptor, and build an uncached Retrofit on the bare base URL.
 */
package com.cydetec.link.shanghai.common.service;

import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.cydetec.link.shanghai.bridge.ShanghaiFunctionBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * service生成器
 *
 */
public class ServiceGenerator {
    /**
     * Hot-fix hook. When a patch is installed here, PatchProxy.proxy hands calls to it, and every
     * method below returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 连接超时时长
     */
    private final static int TIMEOUT_CONNECT = 10;
    /**
     * 写入超时时长
     */
    private final static int TIMEOUT_WRITE = 10;
    /**
     * 读取超时时长
     */
    private final static int TIMEOUT_READ = 20;

    /**
     * Public and mutable. createProgressService calls build() on it every time, so later changes
     * reach progress clients. The two Retrofit builders keep the clients built once in the static
     * block.
     */
    public static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

    public static final retrofit2.Retrofit.Builder linkRetrofitBuilder;
    private final static retrofit2.Retrofit.Builder mobileRetrofitBuilder;
    /**
     * Built on first use and cached. It is replaced whenever the base URL from getServiceUrl
     * changes.
     */
    private static retrofit2.Retrofit linkRetrofit;
    private static retrofit2.Retrofit mobileRetrofit;

    /**
     * OLD为链家接口,SH为上海接口
     */
    enum ServiceType {
        OLD, SH;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    static {
        // 先初始化http组件配置
        HttpService.loggable(ShanghaiFunctionBridge.getInstance().isLogEnv());

        // Application interceptors run in the order they are added, so LinkHeaderInterceptor's
        // headers are already on the request when the logger prints it.
        httpClientBuilder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
            .addInterceptor(new LinkHeaderInterceptor())
            .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .dispatcher(new Dispatcher(ParallelExecutorFactory.parallelExecutor));


        // Each builder gets its own OkHttpClient from the same configuration. The base URL is set
        // later, on each call, from getServiceUrl.
        linkRetrofitBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(HttpCallAdapterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClientBuilder.build());

        mobileRetrofitBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(HttpCallAdapterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClientBuilder.build());
    }


    /**
     * 私有化构造
     */
    private ServiceGenerator() {
        // Throwing instead of doing nothing means that creating an instance through reflection
        // fails as well.
        throw new AssertionError("No instance");
    }

    /**
     * 获取老的service对象
     *
     * @return service对象
     */
    public static <S> S createService(Class<S> serviceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, null, changeQuickRedirect, true, 12545, new Class[]{Class.class}, Object.class);
        if (result.isSupported) {
            return (S) result.result;
        }
        // Compares parsed URLs so that a change of environment is picked up. For example, base B
        // gives B + "folio/". If the bridge later returns B2, the parse of B2 + "folio/" differs
        // and a new Retrofit is built. The same base keeps the cached instance.
        if (null == linkRetrofit ||
            !linkRetrofit.baseUrl().equals(HttpUrl.parse(getServiceUrl(ServiceType.OLD)))) {
            // baseUrl changes the shared builder itself. build() then returns a new Retrofit that
            // is not affected by later changes to the builder.
            linkRetrofit = linkRetrofitBuilder.baseUrl(getServiceUrl(ServiceType.OLD))
                .build();
        }
        return linkRetrofit.create(serviceClass);
    }

    /**
     * 获取上海的service对象
     */
    public static <S> S createSHService(Class<S> serviceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, null, changeQuickRedirect, true, 12546, new Class[]{Class.class}, Object.class);
        if (result.isSupported) {
            return (S) result.result;
        }
        if (null == mobileRetrofit ||
            !mobileRetrofit.baseUrl().equals(HttpUrl.parse(getServiceUrl(ServiceType.SH)))) {
            mobileRetrofit = mobileRetrofitBuilder.baseUrl(getServiceUrl(ServiceType.SH))
                .build();
        }
        return mobileRetrofit.create(serviceClass);
    }


    /**
     * 获取下载的service对象
     */
    public static <S> S createDownProgressService(Class<S> serviceClass, ProgressListener progressListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass, progressListener}, null, changeQuickRedirect, true, 12547, new Class[]{Class.class, ProgressListener.class}, Object.class);
        if (result.isSupported) {
            return (S) result.result;
        }

        // Wraps the listener in a DownloadProgressInterceptor and uses the default of one
        // concurrent request.
        return createProgressService(serviceClass, new DownloadProgressInterceptor(progressListener));
    }

    /**
     * 获取service url
     */
    private static String getServiceUrl(ServiceType serviceType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceType}, null, changeQuickRedirect, true, 12548, new Class[]{ServiceType.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // OLD appends "folio/" to the bridge's base URL, SH uses it as it is, and default matches
        // OLD. Retrofit only accepts a base URL that ends in "/", which also makes the suffix
        // resolve as a path segment.
        switch (serviceType) {
            case OLD:
                return ShanghaiFunctionBridge.getInstance().getLinkUriBase() + "folio/";
            case SH:
                return ShanghaiFunctionBridge.getInstance().getLinkUriBase();
            default:
                return ShanghaiFunctionBridge.getInstance().getLinkUriBase() + "folio/";
        }
    }

    /**
     * 用于异步进度监听
     */
    public static <S> S createProgressService(Class<S> serviceClass, Interceptor clientInterceptor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass, clientInterceptor}, null, changeQuickRedirect, true, 12549, new Class[]{Class.class, Interceptor.class}, Object.class);
        if (result.isSupported) {
            return (S) result.result;
        }
        // Defaults to one concurrent request, so calls through this client are queued and run one
        // at a time.
        return createProgressService(serviceClass, clientInterceptor, 1);
    }

    /**
     * 用于异步进度监听
     *
     * @param maxRequest 最大并发请求数
     */
    public static <S> S createProgressService(Class<S> serviceClass, Interceptor clientInterceptor, int maxRequest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass, clientInterceptor, new Integer(maxRequest)}, null, changeQuickRedirect, true, 12550, new Class[]{Class.class, Interceptor.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (S) result.result;
        }
        // A new Dispatcher on each call keeps this cap apart from the shared client's dispatcher,
        // though both run their work on the same executor.
        Dispatcher dispatcher = new Dispatcher(ParallelExecutorFactory.parallelExecutor);
        dispatcher.setMaxRequests(maxRequest);

        // newBuilder copies the shared timeouts and interceptors. The 45-second timeouts and the
        // capped dispatcher change only this copy.
        OkHttpClient.Builder builder = httpClientBuilder.build().newBuilder().connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .dispatcher(dispatcher);

        if (null != clientInterceptor) {
            // A network interceptor sees the response as it comes off the connection, so a
            // progress wrapper can count body bytes as they are read.
            builder.addNetworkInterceptor(clientInterceptor);
        }

        // Not cached: every call builds a new client and Retrofit on the bare base URL, without
        // the "folio/" suffix.
        final Retrofit progressRetrofit = new Retrofit.Builder()
            .addCallAdapterFactory(HttpCallAdapterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.build())
            .baseUrl(ShanghaiFunctionBridge.getInstance().getLinkUriBase())
            .build();
        return progressRetrofit.create(serviceClass);
    }
}
