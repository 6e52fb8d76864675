package com.cydetec.alliance.common.soundplay;

import com.cydetec.alliance.common.LibConfig;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.utils.base.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Cache of downloaded voice messages (files under the app's cache directory "voice").
 */
public class VoiceCacheManager {
    public static final String DIR_NAME = "voice";

    public static File getCacheDir() {
        return new File(LibConfig.getContext().getCacheDir(), DIR_NAME);
    }

    /** Deletes every cached voice file. */
    public static void cleanVoiceCache() {
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Told when a voice file has been fetched: its url and local path (path null or "" on failure). */
    public interface OnFileDownloadListener {
        void OnDownloaded(String url, String path);
    }

    /** The cache file name of a record: a hash of its url, the agent and the record id. */
    public static String calFileName(String url, String userCode, String id) {
        return HashUtil.md5(String.valueOf(url) + "_" + userCode + "_" + id) + ".voice";
    }

    /** The cache path of a record (the file may not be there yet). */
    public static String getFile(String url, String userCode, String id) {
        return new File(getCacheDir(), calFileName(url, userCode, id)).getAbsolutePath();
    }

    /** Fetches the record into the cache off the main thread and tells the listener on the main thread. */
    public static void download(final String url, final String userCode, final String id, final OnFileDownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                File target = new File(getFile(url, userCode, id));
                HttpURLConnection connection = null;
                try {
                    target.getParentFile().mkdirs();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    if (connection.getResponseCode() == 200) {
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        }
                        path = target.getAbsolutePath();
                    }
                } catch (Exception e) {
                    target.delete();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final String result = path;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.OnDownloaded(url, result);
                        }
                    }
                });
            }
        }, "voice-download").start();
    }
}
