// Stand-in for the maker's image loader entry (com.cydetec.imageloader2.loader.LJImageLoader): each
// request is built by SingleConfig.ConfigBuilder and loaded through Glide.
package com.cydetec.imageloader2.loader;

import android.content.Context;

import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.utils.DownLoadImageService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LJImageLoader {
    private static final ExecutorService DOWNLOADS = Executors.newSingleThreadExecutor();

    private LJImageLoader() {
    }

    public static SingleConfig.ConfigBuilder with(Context context) {
        return new SingleConfig.ConfigBuilder(context);
    }

    /** Runs the download off the main thread. */
    public static void downloadImage(DownLoadImageService service) {
        DOWNLOADS.execute(service);
    }
}
