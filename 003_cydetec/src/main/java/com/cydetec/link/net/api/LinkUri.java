/*
 * Turns a server environment constant into a Retrofit base URL. A non-blank custom URI always
 * wins, and only the online environment uses https.
 */
package com.cydetec.link.net.api;

import android.support.annotation.IntDef;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.net.UriEnv;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LinkUri {
	public static final String HTTP_HEAD = "http://";
	public static final String HTTPS_HEAD = "https://";

	public static final int SERVER_ENV_ONLINE = 1;
	public static final int SERVER_ENV_TEST = 2;
	public static final int SERVER_ENV_DEV = 3;
	public static final int SERVER_ENV_PREVIEW = 4;

	/**
	 * The annotation is kept only in source, so any int still reaches the method at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({SERVER_ENV_ONLINE, SERVER_ENV_TEST, SERVER_ENV_DEV, SERVER_ENV_PREVIEW})
	public @interface SERVER_ENV{
	}

	public static final String URI_OWNER_DELEGATION_HANDLE = "secondhand/owner/delegation/handle.json";
	public static final String URI_IM_QUERY = "im/query.json";

	public static String getLinkUriBase(@SERVER_ENV int serverEnv, String customUri) {
		if (!StringUtil.isBlanks(customUri)) return customUri;
		switch (serverEnv) {
			case SERVER_ENV_ONLINE:
				return HTTPS_HEAD + UriEnv.SERVER_DOMAIN;
			case SERVER_ENV_TEST:
				return HTTP_HEAD + UriEnv.TEST_QA_SERVER_DOMAIN;
			case SERVER_ENV_DEV:
				return HTTP_HEAD + UriEnv.TEST_SERVER_DOMAIN;
			case SERVER_ENV_PREVIEW:
				return HTTP_HEAD + UriEnv.SERVER_PREVIEW;
			default:
				throw new RuntimeException("不合法的serverEnv，取值参考 LinkUri.SERVER_ENV");
		}
	}

	/**
	 * Reduces the four environments to two: 1 and 4 become 1, and 2 and 3 become 3.
	 */
	public static int getIMUriEnv(@SERVER_ENV int serverEnv) {
		//SERVER_ENV_PREVIEW = SERVER_ENV_ONLINE
		return (serverEnv == SERVER_ENV_ONLINE || serverEnv == SERVER_ENV_PREVIEW)?
				SERVER_ENV_ONLINE : SERVER_ENV_DEV;
	}

}
