package com.bk.list2detail;

/** Loads the detail of one list item; reports a null detail on failure. */
public interface ITaskExecutor<ItemBean, DetailBean> {
    void execute(String cacheKey, ItemBean itemBean, Callback<DetailBean> callback);

    void release();

    interface Callback<DetailBean> {
        void onResult(DetailBean detailBean);
    }
}
