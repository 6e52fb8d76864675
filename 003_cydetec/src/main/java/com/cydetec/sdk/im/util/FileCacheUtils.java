package com.cydetec.sdk.im.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Where downloaded IM files are kept.
 */
public class FileCacheUtils {

    /** The file name of a URL: its last path segment without query; "" for none. */
    public static String getNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "im");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Folder for recorded voice messages, inside the IM cache folder. */
    public static File getVoiceCacheDir(Context context) {
        File dir = new File(getCacheDir(context), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
