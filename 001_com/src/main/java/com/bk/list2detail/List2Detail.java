/*
 * Preloads detail data for the list items that are on screen when a RecyclerView stops scrolling.
 * On idle, the scroll listener reads the visible range and passes it to whenListPageScrollPaused,
 * either at once or after a debounce through DelayHandler. That method turns matching items into
 * Tasks on a waiting stack. triggerTaskExecute then starts tasks through the ITaskExecutor, newest
 * first, up to the concurrency limit. Results go into the IStore, and getPreLoadHouseDetailData
 * reads them back. The listener, both Handlers and the executor callbacks share mWaitingTasks and
 * mExecutingTaskCount.
 */
package com.bk.list2detail;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class List2Detail<ItemBean, DetailBean> {

    private ILog mLog = null;
    private Class<ItemBean> mItemBeanClass;

    private Config mConfig;
    private ICacheKeyGenerator<ItemBean> mCacheKeyGenerator;
    private ITaskExecutor<ItemBean, DetailBean> mTaskExecutor;

    private IStore<DetailBean> mStore;

    private DelayHandler mDelayHandler = null;
    private RecyclerView mRecyclerView = null;
    private RecyclerView.OnScrollListener mScrollListener = null;
    /**
     * Used last-in first-out: pop takes the most recently queued task, so items from the latest
     * pause run first. Overflow removes index 0, the oldest entry.
     */
    private Stack<Task<ItemBean>> mWaitingTasks = new Stack<>();
    /**
     * Tasks started and not yet finished or timed out. triggerTaskExecute compares this with
     * maxConcurrenceTaskCount.
     */
    private int mExecutingTaskCount = 0;

    private int mUsedTimes = 0;

    public List2Detail(RecyclerView recyclerView,
                       IListAdapter adapter,
                       Class<ItemBean> classOfItemBean,
                       ICacheKeyGenerator<ItemBean> cacheKeyGenerator,
                       ITaskExecutor<ItemBean, DetailBean> taskExecutor,
                       IStore<DetailBean> store) {
        this(new Config.ConfigBuilder().build(),
                recyclerView, adapter, classOfItemBean,
                cacheKeyGenerator, taskExecutor, store);
    }

    public List2Detail(Config config,
                       RecyclerView recyclerView,
                       IListAdapter adapter,
                       Class<ItemBean> classOfItemBean,
                       ICacheKeyGenerator<ItemBean> cacheKeyGenerator,
                       ITaskExecutor<ItemBean, DetailBean> taskExecutor,
                       IStore<DetailBean> store) {

        // The no-argument Handler binds to the constructing thread's Looper, so construct this
        // object on a thread that has one. The handler reaches this instance only through a
        // SoftReference, so a late message is ignored once the instance is collected.
        this.mDelayHandler = new DelayHandler(new SoftReference<List2Detail>(this));

        this.mItemBeanClass = classOfItemBean;
        this.mConfig = config;

        this.mCacheKeyGenerator = cacheKeyGenerator;
        this.mTaskExecutor = taskExecutor;
        this.mStore = store;

        final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // These checks run on every state change, so turning the switch off or leaving
                // Wi-Fi takes effect at the next scroll stop.
                if (!mConfig.isSwitchOn()) return;
                if (mConfig.isOnlyWifi() && !mConfig.getEnvironment().isWifi()) return;

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        if (mLog != null) {
                            mLog.onScrollPaused(newState);
                            reportStatus();
                        }

                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // Only LinearLayoutManager and its subclasses get preloading. Nothing is
                        // scheduled while dragging or settling.
                        if (layoutManager instanceof LinearLayoutManager) {
                            int start;
                            int end;

                            // In completely-visible mode both positions are -1 when no item fits
                            // fully on screen. whenListPageScrollPaused then returns without doing
                            // anything.
                            if (mConfig.isCompleteVisible()) {
                                start = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                                end = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                            } else {
                                start = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                end = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                            }

                            // Example: with the default 300 ms, two stops within 300 ms cancel the
                            // first pending message. Only the last range is loaded, 300 ms after
                            // the final stop.
                            if (mConfig.getDelayTimeMillisecond() <= 0) {
                                whenListPageScrollPaused(adapter.getAllData(), start, end);
                                if (mLog != null) {
                                    mLog.responseAtOnce(start, end);
                                    reportStatus();
                                }
                            } else {
                                //refresh delay
                                mDelayHandler.removeCallbacksAndMessages(null);

                                //delay
                                DelayData delayData = new DelayData();
                                delayData.allData = adapter.getAllData();
                                delayData.start = start;
                                delayData.end = end;

                                Message message = Message.obtain();
                                message.obj = delayData;
                                mDelayHandler.sendMessageDelayed(message, mConfig.getDelayTimeMillisecond());

                                if (mLog != null) {
                                    mLog.responseDelay(mConfig.getDelayTimeMillisecond(), start, end);
                                    reportStatus();
                                }
                            }
                        }

                        break;
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        this.mRecyclerView = recyclerView;
        this.mScrollListener = scrollListener;

        if (mLog != null) {
            mLog.onBindRecyclerView(recyclerView.toString());
            reportStatus();
        }
    }

    /**
     * Pending per-task timeout messages are not removed here. One that fires later still
     * decrements mExecutingTaskCount and calls triggerTaskExecute, which finds the stack empty.
     */
    public void release() {
        if (this.mRecyclerView != null && this.mScrollListener != null) {
            this.mRecyclerView.removeOnScrollListener(this.mScrollListener);
        }
        this.mDelayHandler.removeCallbacksAndMessages(null);
        this.mWaitingTasks.clear();
        this.mStore.clear();
        this.mTaskExecutor.release();
        if (mLog != null) {
            mLog.onRelease();
            reportStatus();
        }
    }

    /**
     * Starts waiting tasks until the limit is reached or the stack is empty, recursing once per
     * popped task. Example: with a limit of 3, nothing running and five waiting, it starts three
     * (count 3) and leaves two. Each finished or timed-out task calls it again to take the next.
     */
    private void triggerTaskExecute() {

        if (mLog != null) {
            mLog.onTriggerTaskExecute(mExecutingTaskCount);
            reportStatus();
        }

        if (mConfig.getMaxConcurrenceTaskCount() < 1) return;
        if (this.mWaitingTasks == null) return;
        if (this.mWaitingTasks.size() < 1) return;

        if (this.mExecutingTaskCount >= mConfig.getMaxConcurrenceTaskCount()) {
            if (mLog != null) {
                mLog.onExceedMaxConcurrenceTaskCount(mExecutingTaskCount);
                reportStatus();
            }
            return;
        }

        final Task<ItemBean> task = this.mWaitingTasks.pop();
        // Invalid tasks, and keys cached since they were queued, are dropped without using a slot,
        // and the next task is tried.
        if (task == null || task.getItemBean() == null || task.getCacheKey() == null) {
            triggerTaskExecute();
            return;
        }

        if (this.mStore.contains(task.getCacheKey())) {
            if (mLog != null) {
                mLog.onAlreadyCachedWhenExecute(task.getCacheKey(), this.mWaitingTasks.size());
                reportStatus();
            }
            triggerTaskExecute();
            return;
        }

        this.mExecutingTaskCount++;

        // A new handler is made for each task. Its only message has what 0 and the cache key as
        // obj, so hasMessages(0) in the callback tells whether the timeout is still pending.
        final TimeoutHandler timeoutHandler = new TimeoutHandler(new SoftReference<List2Detail>(this));
        Message message = Message.obtain();
        message.obj = task.getCacheKey();
        timeoutHandler.sendMessageDelayed(message, mConfig.getTaskTimeoutMillisecond());

        this.mTaskExecutor.execute(task.getCacheKey(), task.getItemBean(), new ITaskExecutor.Callback<DetailBean>() {
            @Override
            public void onResult(DetailBean detailBean) {
                // No pending message means the timeout already fired and freed the slot, so the
                // count is not decremented twice. A late result is still stored below.
                boolean timedOut = !timeoutHandler.hasMessages(0);
                timeoutHandler.removeCallbacksAndMessages(null);

                // The slot is freed and the next task started before this result is stored, unless
                // the timeout already freed it.
                if (!timedOut) {
                    mExecutingTaskCount--;
                    triggerTaskExecute();
                }

                if (mLog != null) {
                    mLog.onExecuteATaskCompleted(task.getCacheKey(), mExecutingTaskCount);
                    reportStatus();
                }

                // A null result counts as a failure. Nothing is stored, so the item is queued
                // again at a later pause.
                if (detailBean == null) {
                    if (mLog != null) {
                        mLog.onExecuteATaskFailed(task.getCacheKey(), mExecutingTaskCount);
                        reportStatus();
                    }
                    return;
                }

                //更新缓存
                int size = mStore.put(task.getCacheKey(), task.getIndex(), detailBean);
                if (mLog != null) {
                    mLog.onExecuteATaskSuccessful(task.getCacheKey(), mExecutingTaskCount, size);
                    reportStatus();
                }

            }
        });

        if (mLog != null) {
            mLog.onExecuteATask(task.getCacheKey(), mExecutingTaskCount);
            reportStatus();
        }

        // Fills the remaining slots right away. The recursive call returns at once if the stack is
        // empty.
        if (this.mExecutingTaskCount < mConfig.getMaxConcurrenceTaskCount()) {
            triggerTaskExecute();
        }
    }

    /**
     * start and end are inclusive adapter positions. A negative value or an inverted range ends
     * the call.
     */
    private void whenListPageScrollPaused(List<Object> allData, int start, int end) {

        if (start < 0) return;
        if (end < 0) return;
        if (start > end) return;
        if (this.mItemBeanClass == null) return;

        //收集范围内的条目
        List<Object> itemsToLoad = new ArrayList<>();
        int count = 0;
        // The size bound skips positions past the end of allData, for example when a delayed call
        // runs after the list shrank.
        for (int i = start; i <= end & i < allData.size(); i++) {
            Object itemBean = allData.get(i);
            if (itemBean == null) continue;
            // The class must match exactly, so other row types and subclasses of the item class
            // are skipped.
            if (!this.mItemBeanClass.equals(itemBean.getClass())) continue;

            itemsToLoad.add(itemBean);

            count++;
            // Example: with the default 5 and ten matching items on screen, only the first five by
            // position are collected.
            if (count >= mConfig.getMaxCountWhenScrollPaused()) {
                if (mLog != null) {
                    mLog.onExceedMaxCountWhenScrollPaused(start, end, count);
                    reportStatus();
                }
                break;
            }
        }
        if (itemsToLoad.size() < 1) return;

        //遍历所有条目
        for (int i = 0; i < itemsToLoad.size(); i++) {
            Object itemBean = itemsToLoad.get(i);
            String cacheKey = this.mCacheKeyGenerator.cacheKey((ItemBean) itemBean);
            // With LruStore, contains also drops expired entries, so an expired item is queued
            // again here.
            if (this.mStore.contains(cacheKey)) {
                if (mLog != null) {
                    mLog.onAlreadyCachedWhenLoopCard(cacheKey, mWaitingTasks.size());
                    reportStatus();
                }
                continue;
            }

            //删除多余的等待中的任务
            if (!mWaitingTasks.isEmpty() && mWaitingTasks.size() >= mConfig.getMaxWaitingTaskCount()) {
                if (mLog != null) {
                    mLog.onExceedMaxWaitingTaskCount(cacheKey, mWaitingTasks.size());
                    reportStatus();
                }
                mWaitingTasks.removeElementAt(0);
            }

            //加载
            mWaitingTasks.add(new Task<ItemBean>((ItemBean) itemBean, cacheKey, i));
            if (mLog != null) {
                mLog.onAddTaskToWaitingTasks(cacheKey, mWaitingTasks.size());
                reportStatus();
            }
        }//end of for-loop

        triggerTaskExecute();
    }

    /**
     * Returns whatever the store holds for the key; with LruStore that is null for keys never
     * stored, evicted or expired. mUsedTimes counts only calls where an entry came back.
     */
    public DetailBean getPreLoadHouseDetailData(String cacheKey) {
        if (mLog != null) {
            mLog.onGettingData(cacheKey);
            reportStatus();
        }

        Cache<DetailBean> cache = this.mStore.get(cacheKey);
        if (cache == null) return null;

        DetailBean detailBean = cache.getData();
        this.mUsedTimes++;

        if (mLog != null) {
            mLog.onGotData(cacheKey);
            reportStatus();
        }

        return detailBean;
    }

    public void setLog(ILog log) {
        this.mLog = log;
    }

    private void reportStatus() {
        int waitingCount = mWaitingTasks != null ? mWaitingTasks.size() : 0;
        int executingCount = mExecutingTaskCount;
        int cachedCount = this.mStore.size();
        int usedTimes = this.mUsedTimes;

        if (mLog != null) {
            LogEvent event = new LogEvent(waitingCount, executingCount, cachedCount, usedTimes);
            mLog.reportStatus(event);
        }
    }

    private static class TimeoutHandler extends Handler {

        private SoftReference<List2Detail> mInstanceRef;

        TimeoutHandler(SoftReference<List2Detail> instanceRef) {
            this.mInstanceRef = instanceRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (this.mInstanceRef == null) return;
            List2Detail instance = this.mInstanceRef.get();
            if (instance == null) return;

            // Frees the timed-out task's slot. If its result arrives later, the callback sees no
            // pending message and does not decrement again.
            instance.mExecutingTaskCount--;
            if (instance.mLog != null) {
                instance.mLog.onExecuteATaskTimeout(msg == null ? "" : msg.obj.toString(), instance.mExecutingTaskCount);
                instance.reportStatus();
            }
            instance.triggerTaskExecute();
        }

    }

    private static class DelayHandler extends Handler {

        private SoftReference<List2Detail> mInstanceRef;

        DelayHandler(SoftReference<List2Detail> instanceRef) {
            this.mInstanceRef = instanceRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.obj == null) return;
            if (!(msg.obj instanceof DelayData)) return;
            if (this.mInstanceRef == null) return;

            List2Detail instance = this.mInstanceRef.get();
            if (instance == null) return;

            DelayData delayData = (DelayData) msg.obj;

            if (instance.mLog != null) {
                instance.mLog.delayCompleted(delayData.start, delayData.end);
                instance.reportStatus();
            }

            // Uses the list and range captured when scrolling stopped, not the current visible
            // range.
            instance.whenListPageScrollPaused(delayData.allData, delayData.start, delayData.end);
        }

    }

    /**
     * Carries the captured list and range from the scroll listener to DelayHandler through
     * Message.obj.
     */
    private static class DelayData {
        private List<Object> allData;
        private int start;
        private int end;
    }
}
