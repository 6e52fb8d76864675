/*
 * One pending preload: a list item, its cache key and an index. List2Detail queues it on its
 * waiting stack and its scheduler pops it.
 */
package com.bk.list2detail;

public class Task<ItemBean> {

    private ItemBean itemBean;
    private String cacheKey;

    private int index;

    public Task(ItemBean itemBean, String cacheKey, int index) {
        this.itemBean = itemBean;
        this.cacheKey = cacheKey;
        this.index = index;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getIndex() {
        return index;
    }

    public ItemBean getItemBean() {
        return itemBean;
    }
}
