package com.bk.list2detail;

/** Makes the cache key of a list item. */
public interface ICacheKeyGenerator<ItemBean> {
    String cacheKey(ItemBean itemBean);
}
