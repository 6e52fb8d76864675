package com.torneza.newlink.libbase.util;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * URL解析
 */
public class UrlSchemeUtil {

    private static final String SUFFIX_SCHEME = "://";
    private static final String PARAMS = "?";

    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    /**
     * 解码URL
     */
    public static String decodeUrl(String url) {
        String decodeUrlStr = null;
        if (url != null) {
            try {
                decodeUrlStr = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return decodeUrlStr;
    }

    /**
     * 获取URL 分析得出协议
     */
    @Nullable
    public static String getScheme(String actionUrl) {
        if (TextUtils.isEmpty(actionUrl)) {
            return null;
        }
        Uri uri = Uri.parse(actionUrl);
        return uri.getScheme();
    }


    /**
     * scheme + "://" + path = action + "?" + parameters
     *
     * @return 返回action 即不包含参数的URL
     */
    public static String getAction(String url) {
        if (!TextUtils.isEmpty(url)) {
            int indexParams = url.indexOf(PARAMS);
            if (indexParams != -1) {
                return url.substring(0, indexParams);
            }
        }
        return url;
    }

    /**
     * 获取url的path
     */
    public static String getPath(String url) {
        int indexScheme = url.indexOf(SUFFIX_SCHEME);
        int indexParams = url.indexOf(PARAMS);
        String action = null;
        if (indexScheme != -1) {
            if (indexParams == -1) {
                indexParams = url.length();
            }
            action = url.substring(indexScheme + SUFFIX_SCHEME.length(), indexParams);
        }
        return action;
    }

    /**
     * 获取url的参数 参数示例：http://host:port/path?param1=name&param2=name
     */
    public static String getQueryParameter(String url, String key) {
        String value = null;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            Uri uri = Uri.parse(url);
            value = uri.getQueryParameter(key);
        }
        return value;
    }


    /**
     * URL 分析其 ParameterNames
     *
     * @param actionUrl 目标URL 规则：xxxx
     * @return ParameterNames
     */
    @Nullable
    public static Map<String, String> urlResolve(String actionUrl) {
        if (TextUtils.isEmpty(actionUrl)) {
            return null;
        }
        Map<String, String> result = null;
        Uri uri = Uri.parse(actionUrl);
        Set<String> keys = uri.getQueryParameterNames();
        if (keys.size() > 0) {
            result = new Hashtable<>();
            for (String key : keys) {
                result.put(key, uri.getQueryParameter(key));
            }
        }
        return result;
    }


    /**
     * URL 分析其 ParameterNames
     *
     * @param actionUrl 目标URL 规则：xxxx
     * @return ParameterNames
     */
    @Nullable
    public static Bundle resolveToBundle(String actionUrl) {
        if (TextUtils.isEmpty(actionUrl)) {
            return null;
        }
        Bundle bundle = null;
        Uri uri = Uri.parse(actionUrl);
        Set<String> keys = uri.getQueryParameterNames();
        if (keys.size() > 0) {
            bundle = new Bundle();
            for (String key : keys) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
        }
        return bundle;
    }
}
