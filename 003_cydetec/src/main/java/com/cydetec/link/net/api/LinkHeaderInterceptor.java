/*
 * Builds the header map for requests, recomputing it on every call. Client info is fetched through
 * `Router` each time, and the token stays fixed from construction. Blank client info and blank
 * tokens are left out.
 */
package com.cydetec.link.net.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.interceptor.HeaderInterceptor;
import com.cydetec.link.config.LinkConfig;
import com.cydetec.link.net.UriEnv;
import com.cydetec.router2.Router;

import java.util.HashMap;

public class LinkHeaderInterceptor extends HeaderInterceptor {

	private final LinkConfig mLinkConfig;
	private String mToken;
	private Context mContext;

	public LinkHeaderInterceptor(@NonNull Context context, @NonNull LinkConfig config, String accessToken) {
		mContext = context;
		mLinkConfig = config;
		mToken = accessToken;
	}

	@Override
	public HashMap<String, String> headers() {
		HashMap<String, String> headers = new HashMap<>();
		headers.put("User-Agent", mLinkConfig.userAgent);
		headers.put("Cydetec-App-Id", "cydetec-im");
		headers.put("im-version", "1");
		headers.put("Package-Channel", getPackageChannel());
		// The Router result is cast to String, so a non-String result throws `ClassCastException`
		// here.
		String clientInfo = (String) Router.create("lianjiaatom://main/method/getClientInfo").call();
		if (!StringUtil.isBlanks(clientInfo)) {
			headers.put("Cydetec-Client-Info", clientInfo);
		}
		if (!StringUtil.isBlanks(mToken)) {
			headers.put("Cydetec-access-token", mToken);
		}
		return headers;
	}

	public String getPackageChannel() {
		return UriEnv.PACKAGE_CHANNEL;
	}
}
