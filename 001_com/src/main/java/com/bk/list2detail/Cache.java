/*
 * Holds one cached detail value, the time it was stored in milliseconds (LruStore compares this
 * with System.currentTimeMillis) and the index given with it at put time.
 */
package com.bk.list2detail;

public class Cache<D> {

    private D data;
    private long createTime;//ms

    private int index;

    public Cache(D data, long createTime, int index) {
        this.data = data;
        this.createTime = createTime;
        this.index = index;
    }

    public long getCreateTime() {
        return createTime;
    }

    public D getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(D data) {
        this.data = data;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
