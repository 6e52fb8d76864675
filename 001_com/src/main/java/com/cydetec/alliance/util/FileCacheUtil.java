/*
 * Builds directory path strings for cached app files, rooted either in the app cache directory
 * obtained from StorageUtil or in the external storage root. The cache root is resolved once when
 * the class loads, from LibConfig's context, so later changes to that context do not move it.
 */
package com.cydetec.alliance.util;

import android.content.Context;
import android.os.Environment;

import com.cydetec.alliance.LibConfig;
import com.cydetec.alliance.storage.StorageUtil;
import com.cydetec.common.utils.base.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileCacheUtil {
    private static final String TAG = "FileCacheUtil";
    /**
     * Ends with "/" so getters can append a folder name directly, e.g. "<cache>" plus "chatPics/"
     * gives "<cache>/chatPics/".
     */
    private static final String FILE_PATH_HEADER = StorageUtil.getCacheDirectory(LibConfig.getContext()).getPath() + "/";
    private static List<String> mCacheDirList;

    static {
        // Runs after FILE_PATH_HEADER is set because static initializers run in textual order, so
        // the list holds the cache root first and then the tmp path.
        mCacheDirList = new ArrayList<>();
        mCacheDirList.add(FILE_PATH_HEADER);
        mCacheDirList.add(getTmpPath());
    }

    private FileCacheUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 临时文件存放的路径
     */
    private static String getTmpPath() {
        // Unlike the other getters, the result has no trailing slash: "<external>/im/tmp".
        String rootPath = Environment.getExternalStorageDirectory().getPath() + "/";
        String path = rootPath + "im/";
        path += "tmp";

        return path;
    }

    /**
     * 本地聊天图片存放路径
     */
    public static String getChatPicDir() {
        return FILE_PATH_HEADER + "chatPics/";
    }

    /**
     * 语音文件的路径
     */
    public static String getVoiceFileDir() {
        return FILE_PATH_HEADER + "voice/";
    }

    public static String getFootFileDir() {
        return Environment.getExternalStorageDirectory() + "/link/";
    }

    public static File getCacheDirectory(Context cx) {
        return StorageUtil.getCacheDirectory(cx);
    }

    /**
     * Sums file sizes recursively in megabytes, e.g. a 3,145,728-byte file gives 3.0; a missing
     * path is logged and counts as 0.
     */
    private static double getDirSize(File file) {
        double size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                for (File child : children)
                    size += getDirSize(child);
            } else {
                size = file.length() / 1024.0 / 1024.0;
            }
        } else {
            LogUtil.e(TAG, "file or directory not exists :" + file.getAbsolutePath());
        }
        return size;
    }
}
