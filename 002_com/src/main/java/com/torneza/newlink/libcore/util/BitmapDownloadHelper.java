/*
 * Each public entry point starts a new thread named pic-download and runs the blocking download on
 * it; download uses one shared OkHttpClient. File names come from the URL's hash, so the same URL
 * maps to the same file and a later download writes over it. Only downloadSinglePic reports back,
 * posting through a main-looper handler.
 */
package com.torneza.newlink.libcore.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.torneza.newlink.libcore.config.LibConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads pictures into the app's pictures folder on a background thread; results come back on
 * the main thread.
 */
public class BitmapDownloadHelper {

    public interface OnDownloadResultListener {
        void onDownloadBegin();

        void onDownloadResult(boolean success, String path);
    }

    /**
     * One client serves every download, so connections and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Downloads one picture; the listener hears the start and then the local file (or failure). */
    public static void downloadSinglePic(final String url, final OnDownloadResultListener listener) {
        if (listener != null) {
            // onDownloadBegin runs on the caller's thread, before the worker thread starts.
            listener.onDownloadBegin();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = download(url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The download still happens when the listener is null; success only means
                        // that a path came back.
                        if (listener != null) {
                            listener.onDownloadResult(path != null, path);
                        }
                    }
                });
            }
        }, "pic-download").start();
    }

    /** Downloads the pictures one after another, without telling anyone. */
    public static void downloadPic(final List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URLs are fetched in turn on one thread; a failed URL returns null and the
                // loop moves on.
                for (String url : urls) {
                    download(url);
                }
            }
        }, "pic-download").start();
    }

    /** The local file the picture was saved to, or null when it could not be had. */
    static String download(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Context context = LibConfig.getContext();
        // The external pictures folder is preferred. When it is not available, files/pictures in
        // internal storage is used; with no context the result is null.
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null && context != null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        // The name is the hex of String.hashCode plus an extension. For example, a URL ending in
        // ".PNG" gets ".png", and one ending in ".webp" gets ".jpg".
        String name = Integer.toHexString(url.hashCode()) + (url.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        File file = new File(dir, name);
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // A response that is not successful or has no body fails before the file is opened.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // Opening the FileOutputStream truncates any earlier file of that name; both streams
            // are closed when the block ends, including on error.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
