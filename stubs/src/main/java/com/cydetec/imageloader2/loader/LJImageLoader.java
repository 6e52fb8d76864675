// Stand-in for the maker's image loader entry (com.cydetec.imageloader2.loader.LJImageLoader): each
// request is built by SingleConfig.ConfigBuilder and loaded through Glide.
package com.cydetec.imageloader2.loader;

import android.content.Context;

import com.cydetec.imageloader2.config.SingleConfig;

public final class LJImageLoader {
    private LJImageLoader() {
    }

    public static SingleConfig.ConfigBuilder with(Context context) {
        return new SingleConfig.ConfigBuilder(context);
    }
}
