/*
 * Helpers for the audio code: choosing a storage directory, creating folders, and converting JSON
 * through one shared Gson.
 */
package com.cydetec.audio_recognition.audio_recognition;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.io.CloseableUtil;

import java.io.File;
import java.io.StringReader;

public class AudioRecognitionUtils {
    private static Gson sGson = new Gson();

    /**
     * Uses the "Link/<type>" folder on external storage when it is mounted and write permission is
     * granted, otherwise the app's internal files/<type>; if that folder still does not exist
     * after creation is tried, it falls back to the app's files directory itself, without the type
     * subfolder.
     */
    public static File getLinkPublicDirectory(Context context, String type) {
        File dir;
        if (isExternalStorageAvailable(context)) {
            dir = new File(Environment.getExternalStorageDirectory() + "/Link", type);
        } else {
            dir = new File(context.getFilesDir(), type);
        }
        checkAndMkdirs(dir.getPath());
        if (!dir.exists()) {
            String path = "/data/data/" + context.getPackageName() + "/files/";
            dir = new File(path);
        }
        return dir;
    }

    /**
     * If getExternalStorageState throws, state keeps its initial value, which does not equal
     * MEDIA_MOUNTED, so the method returns false.
     */
    private static boolean isExternalStorageAvailable(Context context) {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                return false;
            }
        } catch (NullPointerException e) { // CSOFF: IllegalCatch
            // treated as unavailable below
        } catch (IncompatibleClassChangeError e) { // CSOFF: IllegalCatch
            // treated as unavailable below
        }

        return Environment.MEDIA_MOUNTED.equals(state)
                && hasExternalStoragePermission(context);
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context
                .checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Ignores whether mkdirs succeeded and returns the path it was given, so callers must check
     * existence themselves.
     */
    public static String checkAndMkdirs(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    /**
     * Trims the input, parses it leniently into the given class and returns null on any failure;
     * the reader is closed on every path.
     */
    public static <T> T getData(String data, Class<T> clazz) {
        JsonReader jsonReader = null;
        try {
            jsonReader = new JsonReader(new StringReader(StringUtil.trim(data)));
            jsonReader.setLenient(true);
            return sGson.fromJson(jsonReader, clazz);
        } catch (Exception exp) {

        } finally {
            CloseableUtil.closeSilently(jsonReader);
        }
        return null;
    }

    public static String toJson(Object src) {
        return sGson.toJson(src);
    }

}
