/*
 * Builds and holds the Retrofit-based HTTP clients for the IM and media servers, as a
 * double-checked-locking singleton. The constructor assembles one shared Retrofit.Builder with a
 * header interceptor, Gson conversion, two call-adapter factories and the IM executor for
 * callbacks. init(env) must then run before any getter or createApi is used, since it sets the
 * base URLs and creates the API proxies. Every response that passes through either adapter factory
 * is inspected. A BaseResponseInfo body with errno 41201 is broadcast on the default EventBus as a
 * LoginInvalidInfo event.
 */
package com.cydetec.sdk.im.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.net.api.ContactsApi;
import com.cydetec.sdk.im.net.api.ConvApi;
import com.cydetec.sdk.im.net.api.IMHeaderInterceptor;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.net.api.MediaApi;
import com.cydetec.sdk.im.net.api.MediaUri;
import com.cydetec.sdk.im.net.api.MsgApi;
import com.cydetec.sdk.im.net.api.UserApi;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.util.IMExecutor;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 通过HTTP请求, 与IM服务器通讯
 */

public class IMNetManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static IMNetManager sInstance;

    private Retrofit mIMRetrofit;
    private Retrofit mMediaRetrofit;

    private ConvApi mConvApi;
    private MsgApi mMsgApi;
    private UserApi mUserApi;
    private ContactsApi mContactsApi;
    private MediaApi mMediaApi;
    /**
     * Both adapter callbacks route every response through handleIMResponse, so the login-invalid
     * check covers calls made through either adapter style.
     */
    private final HttpCallAdapterFactory.Callback mHttpCallback = new HttpCallAdapterFactory.Callback() {
        @Override
        public void onResponse(Response response) {
            handleIMResponse(getBaseResponse(response));
        }
    };
    private final RxJavaCallAdapterFactory.Callback mRxJavaCallback = new RxJavaCallAdapterFactory.Callback() {
        @Override
        public void onResponse(Response response) {
            handleIMResponse(getBaseResponse(response));
        }
    };
    private final HttpLoggingInterceptor mLoggingInterceptor = HttpLoggingInterceptor.createLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * One interceptor instance is shared with callers through getIMHeaderInterceptor, so they
     * configure the same object the client uses.
     */
    private final IMHeaderInterceptor mIMHeaderInterceptor = new IMHeaderInterceptor();

    private final Retrofit.Builder mRetrofitBuilder;

    private IMNetManager() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(mIMHeaderInterceptor);
        // IMParam is read only once, when the singleton is first built. If getInstance runs before
        // IMParam is set, debug logging stays off for the life of the instance.
        IMParam imParam = IMManager.getInstance().getIMParam();
        if (imParam != null && imParam.isDebugEnv) {
            //线下片增加net日志打印
            clientBuilder.addInterceptor(mLoggingInterceptor);
        }
        OkHttpClient okHttpClient = clientBuilder.build();
        // serializeNulls keeps null fields in request JSON, and complex map keys are written as
        // JSON arrays rather than through toString.
        final Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .create();
        // callbackExecutor makes Retrofit deliver callbacks on the IM executor instead of the
        // Android main thread.
        mRetrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create(mRxJavaCallback))
                .addCallAdapterFactory(HttpCallAdapterFactory.create(mHttpCallback))
                .callbackExecutor(IMExecutor.getIMExecutor())
                .client(okHttpClient);
    }

    public static IMNetManager getInstance() {
        //双重校验
        if (null == sInstance) {
            synchronized (IMNetManager.class) {
                if (null == sInstance) {
                    sInstance = new IMNetManager();
                }
            }
        }
        return sInstance;
    }

    public void init(android.content.Context context, IMParam imParam) {
        // Only imParam.env is used, so imParam must not be null.
        init(imParam.env);
    }

    /**
     * Until this runs, every API getter returns null and createApi throws a NullPointerException.
     */
    public void init(int env) {
        mIMRetrofit = mRetrofitBuilder.baseUrl(IMUri.getUriBase(env)).build();
        mConvApi = mIMRetrofit.create(ConvApi.class);
        mMsgApi = mIMRetrofit.create(MsgApi.class);
        mUserApi = mIMRetrofit.create(UserApi.class);
        mContactsApi = mIMRetrofit.create(ContactsApi.class);
        // The shared builder is reused with a new base URL. The IM Retrofit built above keeps its
        // own base URL, so both clients share the interceptors, converters and executor but target
        // different hosts.
        mMediaRetrofit = mRetrofitBuilder.baseUrl(MediaUri.getUriBase(env)).build();
        mMediaApi = mMediaRetrofit.create(MediaApi.class);
    }

    public ConvApi getConvApi() {
        return mConvApi;
    }

    public MsgApi getMsgApi() {
        return mMsgApi;
    }

    public UserApi getUserApi() {
        return mUserApi;
    }

    public ContactsApi getContactsApi() {
        return mContactsApi;
    }

    public MediaApi getMediaApi() {
        return mMediaApi;
    }

    public IMHeaderInterceptor getIMHeaderInterceptor() {
        return mIMHeaderInterceptor;
    }

    /**
     * 创建不同的Api对象
     */
    @SuppressWarnings("unchecked")
    public <S> S createApi(Class<S> clazz) {
        // Proxies are always created against the IM base URL, never the media one.
        return (S) mIMRetrofit.create(clazz);
    }

    private void handleIMResponse(BaseResponseInfo baseResponse) {
        // 41201: 登录失效
        if (baseResponse != null && baseResponse.errno == 41201) {
            EventBus.getDefault().post(new LoginInvalidInfo(baseResponse.errno, baseResponse.error));
        }
    }

    private BaseResponseInfo getBaseResponse(Response response) {
        // Responses whose body is missing or of another type yield null, which handleIMResponse
        // treats as nothing to report.
        if (response != null && response.body() != null && response.body() instanceof BaseResponseInfo) {
            return (BaseResponseInfo) response.body();
        }
        return null;
    }
}
