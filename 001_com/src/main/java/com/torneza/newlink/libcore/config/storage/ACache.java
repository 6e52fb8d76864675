/*
 * Keeps strings on disk, and get shares one instance per folder path, so callers that use the same
 * cache name share one object. Each key maps to a file named by the decimal hashCode of the key.
 * put writes the value as UTF-8, getAsString reads it back, and remove and clear delete files. I/O
 * failures are swallowed: put then stores nothing, and getAsString returns null.
 */
package com.torneza.newlink.libcore.config.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * A small string cache kept as files under the app's cache directory, one folder per cache name
 * and one file per key.
 */
public class ACache {
    /**
     * Keyed by the absolute folder path, so repeated calls with one cache name return the same
     * instance.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        if (!mDir.isDirectory()) {
            mDir.mkdirs();
        }
    }

    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // The file name is the key's hash code in decimal, e.g. key "Aa" is stored in file "2112".
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        // A null value deletes the entry instead of writing a file.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            // Recreates the folder in case it was removed after the constructor ran.
            if (!mDir.isDirectory()) {
                mDir.mkdirs();
            }
            // Files.write replaces any earlier contents of the key's file.
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /** The stored text, or null when the key has none. */
    public String getAsString(String key) {
        if (key == null) {
            return null;
        }
        File f = file(key);
        // No file (never put, removed or cleared) means no value.
        if (!f.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        // True only when a file existed and was deleted; unlike put and getAsString, a null key is
        // not checked here.
        return file(key).delete();
    }

    public void clear() {
        // listFiles returns null when the folder is missing, and then nothing is deleted; the
        // folder itself is always kept.
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
