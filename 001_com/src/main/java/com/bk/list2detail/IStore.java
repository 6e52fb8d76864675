package com.bk.list2detail;

/** Where preloaded details are kept, by cache key. */
public interface IStore<DetailBean> {
    void clear();

    boolean contains(String cacheKey);

    /** The cached entry, or null when missing or no longer valid. */
    Cache<DetailBean> get(String cacheKey);

    /** Stores the detail of the item at index; returns the number of entries held afterwards. */
    int put(String cacheKey, int index, DetailBean detail);

    int size();
}
