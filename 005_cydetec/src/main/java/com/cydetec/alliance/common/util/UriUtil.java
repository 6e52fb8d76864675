package com.cydetec.alliance.common.util;

import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The house module's UriUtil (debug flags, URL checks, image URLs) under the alliance package, with the
 * few URL helpers the alliance callers add.
 */
public class UriUtil extends com.cydetec.link.house.common.utils.UriUtil {

    /** The development environment (ENV_DEV and below QA are not dev; only values at or above ENV_DEV). */
    public final static int ENV_DEV = 30;

    public static boolean isDev() {
        return envType >= ENV_DEV;
    }

    public static boolean isUrl(String url) {
        return isValidUrl(url);
    }

    /** True when the path ends with an image extension (the query is ignored). */
    public static boolean hasImagePostfix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        path = path.toLowerCase();
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".gif")
                || path.endsWith(".webp") || path.endsWith(".bmp");
    }

    /** The value of the query parameter, or null. */
    public static String getQueryParams(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decodeUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    private static final Pattern M_WAP_HOUSE = Pattern.compile("^(https?://)?m\\.[a-z0-9.-]+/[a-z]+/(ershoufang|zufang)/([A-Za-z0-9]+)\\.html.*$");

    /**
     * Whether the url is a mobile-site house page ("m.<host>/<city>/ershoufang/<id>.html"), and the
     * house id it names.
     */
    public static Pair<Boolean, String> hasCydetecMWapUrlAndGetHouseId(String url) {
        if (TextUtils.isEmpty(url)) {
            return new Pair<>(false, null);
        }
        Matcher m = M_WAP_HOUSE.matcher(url.trim());
        if (m.matches()) {
            return new Pair<>(true, m.group(3));
        }
        return new Pair<>(false, null);
    }

    private static final Pattern M_NEWHOUSE = Pattern.compile("^https?://[^/]*/(?:[^?#]*/)?loupan/p_(\\w+)/?.*");

    /**
     * Whether the url is a new-house project page (…/loupan/p_<code>/…), and its project code.
     * For example "https://m.example.com/bj/loupan/p_abc123/" gives (true, "abc123").
     */
    public static Pair<Boolean, String> getNewhouseCodeFromH5Uri(String url) {
        if (TextUtils.isEmpty(url)) {
            return new Pair<>(false, null);
        }
        Matcher m = M_NEWHOUSE.matcher(url.trim());
        if (m.matches()) {
            return new Pair<>(true, m.group(1));
        }
        return new Pair<>(false, null);
    }
}
