/*
 * Configures the app-wide Glide instance used for chat images. applyOptions sets three things: a
 * memory cache sized by CacheUtil, a disk cache in a chat-specific directory whose byte limit
 * CacheUtil computes from that directory, and AUTOMATIC disk caching as the default for every
 * request. registerComponents puts ChatGlideUrlLoader in front of the String-to-InputStream
 * loaders.
 */
package com.cydetec.sdk.chatui.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.cydetec.sdk.chatui.util.CacheUtil;

import java.io.File;
import java.io.InputStream;

public class ChatGlideModule extends AppGlideModule {

    /**
     * With manifest parsing off, Glide does not read modules declared in AndroidManifest.xml, so
     * only this module's options and registrations apply.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        //禁用AndroidManifest.xml解析.
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // The directory is created first because the disk cache size below is calculated from it.
        File file = CacheUtil.createChatImageDiskCacheDir(context);
        long diskCacheSizeBytes = CacheUtil.calculateDiskCacheSize(file);
        builder.setMemoryCache(new LruResourceCache(CacheUtil.calculateMemoryCacheSize(context)))
                .setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .setDiskCache(new DiskLruCacheFactory(file.getAbsolutePath(), (int) diskCacheSizeBytes));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // prepend, rather than append, makes Glide try this loader before its built-in String
        // loaders for every String model.
        registry.prepend(String.class, InputStream.class, new ChatGlideUrlLoader.Factory());
    }

}
