/*
 * Keeps no detail data and only records which keys were put. So contains reports true for them and
 * they are not requested again, while get always returns null.
 */
package com.bk.list2detail;

import java.util.ArrayList;
import java.util.List;

public class EmptyStore<DetailBean> implements IStore<DetailBean> {

    private List<String> mCachedKeys = new ArrayList<>();

    @Override
    public void clear() {
        this.mCachedKeys.clear();
    }

    @Override
    public boolean contains(String cacheKey) {
        return this.mCachedKeys.contains(cacheKey);
    }

    @Override
    public Cache<DetailBean> get(String cacheKey) {
        return null;
    }

    @Override
    public int put(String cacheKey, int index, DetailBean detail) {
        this.mCachedKeys.add(cacheKey);
        return 0;
    }

    @Override
    public int size() {
        return this.mCachedKeys.size();
    }
}
