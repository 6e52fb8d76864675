/*
 * Builds one shared Retrofit implementation of LinkApi and checks every response it returns for a
 * small set of error codes. `init` must run before `getLinkApi`, which returns null until then.
 * `init` resolves the base URL through `LinkUri` and adds a `LinkHeaderInterceptor`. It also gives
 * both call adapter factories a callback. Each callback unwraps the response body as
 * `BaseResponseInfo` and passes it to `handleIMResponse`, which posts a `LoginInvalidInfo` event
 * on the default EventBus for three specific errno values. Calling `init` again replaces the API,
 * and the new one carries the new token.
 */
package com.cydetec.link.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.cydetec.link.config.LinkConfig;
import com.cydetec.link.net.api.LinkApi;
import com.cydetec.link.net.api.LinkHeaderInterceptor;
import com.cydetec.link.net.api.LinkUri;
import com.cydetec.link.pluginim.BuildConfig;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 所有的网络请求由此类来管理
 */

public class LinkNetManager {
	/**
	 * Marked volatile so the double-checked locking below never hands another thread a
	 * half-constructed instance.
	 */
	private static volatile LinkNetManager sInstance;
	private LinkApi mLinkApi;

	public static LinkNetManager getInstance() {
		if (sInstance == null) {
			synchronized (LinkNetManager.class) {
				// Checked again under the lock, because two threads can both pass the first check
				// before either one creates the instance.
				if (sInstance == null) {
					sInstance = new LinkNetManager();
				}
			}
		}
		return sInstance;
	}

	private LinkNetManager() {
	}

	/**
	 * The token is fixed inside the new interceptor, so any LinkApi obtained before a later init
	 * call keeps sending the old token.
	 */
	public void init(Context context, LinkConfig config, String accessToken){
		mLinkApi = createApi(
				LinkUri.getLinkUriBase(config.serverEnv, config.customLinkUri),
				new LinkHeaderInterceptor(context, config, accessToken),
				new HttpCallAdapterFactory.Callback() {
					@Override
					public void onResponse(Response data) {
						// Both callbacks do the same work, so responses through the plain Call
						// adapter and the Rx adapter are checked the same way.
						handleIMResponse(getBaseResponse(data));
					}
				}, new RxJavaCallAdapterFactory.Callback() {
					@Override
					public void onResponse(Response data) {
						handleIMResponse(getBaseResponse(data));
					}
				},
				LinkApi.class
		);
	}

	public LinkApi getLinkApi(){
		return mLinkApi;
	}

	private <S> S createApi(String baseUri, Interceptor headInterceptor, HttpCallAdapterFactory.Callback callback,
	                        RxJavaCallAdapterFactory.Callback rxJavaFactoryCallback,
	                        Class<S> apiClass) {
		// `serializeNulls` sends null fields as JSON null instead of dropping them. Complex map
		// key serialization writes maps with object keys as arrays of key/value pairs.
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().create();
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		if (headInterceptor != null) {
			clientBuilder.addInterceptor(headInterceptor);
		}
		if (BuildConfig.DEBUG) {
			clientBuilder.addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
		}
		// Retrofit asks the call adapter factories in the order they were added, so the Rx factory
		// gets the first chance at each method's return type.
		return new Retrofit.Builder()
				.baseUrl(baseUri)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create(rxJavaFactoryCallback))
				.addCallAdapterFactory(HttpCallAdapterFactory.create(callback))
				.client(clientBuilder.build())
				.build()
				.create(apiClass);
	}

	private void handleIMResponse(BaseResponseInfo data) {
		if (data != null) {
			// A null body is ignored. For example, errno 41211 posts an event with its errno and
			// error, while any other code does nothing.
			switch (data.errno) {
				case 41201:
				case 41211:
				case 41212:
					EventBus.getDefault().post(new LoginInvalidInfo(data.errno, data.error));
					break;
				default:
					break;
			}
		}
	}

	private BaseResponseInfo getBaseResponse(Response data) {
		// Only bodies already parsed as `BaseResponseInfo` are checked, and any other body type
		// yields null.
		if (data != null && data.body() != null && data.body() instanceof BaseResponseInfo) {
			return (BaseResponseInfo) data.body();
		}
		return null;
	}
}
