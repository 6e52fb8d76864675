/*
 * Caches strings on disk, one file per key, inside a named folder under the app's cache directory.
 * get hands out a single instance per folder path from a static map, so callers using the same
 * name share one object. put, getAsString and clear are synchronized on that instance. Files are
 * named by the key's hashCode, so the key text itself is never written.
 */
package com.cydetec.link.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A small disk cache of strings: one file per key in a named cache folder. */
public class ACache {
    /**
     * Keyed by the folder's absolute path, so each folder has one instance for the life of the
     * process.
     */
    private static final Map<String, ACache> CACHES = new HashMap<>();
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    public static synchronized ACache get(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        ACache cache = CACHES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            CACHES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // a cache miss later
        }
    }

    /** The stored text, or null. */
    public synchronized String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // The array is sized from the file length. Math.max stops a -1 end-of-stream result
            // from becoming a negative length.
            byte[] data = new byte[(int) f.length()];
            int n = in.read(data);
            return new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Deletes the files in this folder but keeps the folder and the cached instance. A null
     * listing, such as a missing folder, does nothing.
     */
    public synchronized void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
