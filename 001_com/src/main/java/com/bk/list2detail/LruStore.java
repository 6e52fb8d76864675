/*
 * Keeps detail values in an android.util.LruCache keyed by cache key, each stored with its
 * creation time. Entries older than the expiry time are treated as missing, and only a lookup
 * removes them. The cache sits behind a SoftReference. Once that reference is cleared, get returns
 * null and put stores nothing and returns 0.
 */
package com.bk.list2detail;

import android.util.LruCache;

import java.lang.ref.SoftReference;

public class LruStore<DetailBean> implements IStore<DetailBean> {

    private long mExpireTimeMillisecond;
    private SoftReference<LruCache<String, Cache<DetailBean>>> mLruCacheDataRef = null;

    public LruStore(int maxCachedCount, long expireTimeMillisecond) {
        int size = maxCachedCount;
        // LruCache's default sizeOf counts each entry as 1, so maxCachedCount is a number of
        // entries. A put beyond it evicts the least recently used entry.
        mLruCacheDataRef = new SoftReference<>(new LruCache<String, Cache<DetailBean>>(size));
        this.mExpireTimeMillisecond = expireTimeMillisecond;
    }

    @Override
    public void clear() {
        if (mLruCacheDataRef != null) {
            mLruCacheDataRef.clear();
        }
        // After clear the store stays empty: every later put returns 0 without storing.
        mLruCacheDataRef = null;
    }

    @Override
    public boolean contains(String cacheKey) {
        return get(cacheKey) != null;
    }

    @Override
    public Cache<DetailBean> get(String cacheKey) {
        if (mLruCacheDataRef == null) return null;

        LruCache<String, Cache<DetailBean>> cache = mLruCacheDataRef.get();
        if (cache == null) return null;

        Cache<DetailBean> c = cache.get(cacheKey);
        if (c == null) return null;
        if (c.getData() == null) return null;

        // Example: with an expiry of 60000 ms and an entry stored at 1000, a read at 61000 returns
        // it (age 60000 is not greater). A read at 61002 removes it.
        if (System.currentTimeMillis() - c.getCreateTime() > this.mExpireTimeMillisecond) {
            cache.remove(cacheKey);
            return null;
        }

        return c;
    }

    @Override
    public int put(String cacheKey, int index, DetailBean data) {
        int cachedSize = 0;

        if (mLruCacheDataRef != null) {

            LruCache<String, Cache<DetailBean>> cache = mLruCacheDataRef.get();
            if (cache != null) {
                cache.put(
                        cacheKey,
                        new Cache<DetailBean>(data, System.currentTimeMillis(), index)
                );
                cachedSize = cache.size();
            }
        }
        return cachedSize;
    }

    @Override
    public int size() {
        int size = 0;

        if (mLruCacheDataRef != null) {
            LruCache<String, Cache<DetailBean>> cache = mLruCacheDataRef.get();
            if (cache != null) {
                size = cache.size();
            }
        }

        return size;
    }

}
