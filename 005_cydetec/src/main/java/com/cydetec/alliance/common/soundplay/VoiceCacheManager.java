package com.cydetec.alliance.common.soundplay;

import com.cydetec.alliance.common.LibConfig;

import java.io.File;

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
}
