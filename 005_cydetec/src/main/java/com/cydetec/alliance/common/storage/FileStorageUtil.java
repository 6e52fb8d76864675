package com.cydetec.alliance.common.storage;

import com.cydetec.alliance.storage.StorageUtil;

import android.content.Context;

import java.io.File;

/**
 * Public directories of the app's files (pictures saved by the user).
 */
public class FileStorageUtil {
    /** The public directory childFileDir of the app, made when missing (see StorageUtil). */
    public static File getLinkPublicDirectory(Context context, String childFileDir) {
        return StorageUtil.getLinkPublicDirectory(context, childFileDir);
    }
}
