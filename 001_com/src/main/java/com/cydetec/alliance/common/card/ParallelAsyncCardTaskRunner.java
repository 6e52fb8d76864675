/*
 * Runs loadTask for each AsynCardInfo on a shared pool of four threads and delivers each outcome
 * on the looper of the thread that created the runner. start submits the tasks and records them in
 * a running list and a future map. Each finished task posts back, stores the replacement CardInfo
 * (null on failure) in loadedCardInfo, removes the card from both collections and notifies the
 * listener. The collections are plain, unsynchronised ones updated by those posted callbacks, so
 * start and cancelAll belong on the same looper thread.
 */
package com.cydetec.alliance.common.card;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Description:异步卡片任务 {@link AsynCardInfo} 加载器(默认线程池个数为4),并发加载，当数据
 * 返回之后再更新 {@link CardInfo } 相应的 View。<br>
 * </p>
 */
public class ParallelAsyncCardTaskRunner {

    /**
     * Static: the first runner constructed creates the pool, and every later runner shares it.
     */
    private static ExecutorService sExecutorService;
    private HashMap<AsynCardInfo, Future> mFutureHashMap;
    private Handler mMainThreadHandler;
    private List<AsynCardInfo> mRunning;

    public ParallelAsyncCardTaskRunner() {
        if (sExecutorService == null) {
            sExecutorService = newExecutorService();
        }
        // Looper.myLooper() is the looper of the constructing thread, so completion callbacks run
        // on that thread.
        mMainThreadHandler = new Handler(Looper.myLooper());
        mFutureHashMap = new HashMap<>();
        mRunning = new ArrayList<>();
    }

    private ExecutorService newExecutorService() {
        // Four core and four maximum threads with an unbounded queue, so extra tasks wait in line
        // instead of adding threads. allowCoreThreadTimeOut lets idle core threads end after 60
        // seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private AtomicInteger id = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "ParallelAsyncCardTaskThread-" + id.incrementAndGet());
                    }
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }


    /**
     * 批量开始所有 AsynCardInfo Task
     *
     * @param asynCardInfos AsynCardInfo 列表
     * @param listener      加载回调
     */
    public void start(List<AsynCardInfo> asynCardInfos, OnCompleteListener listener) {
        LogUtil.d("KeCard", "ParallelAsyncCardTaskRunner start: ");
        for (AsynCardInfo cardInfo : asynCardInfos) {
            Runnable runnable = newTask(cardInfo, listener);
            Future future = sExecutorService.submit(runnable);
            // The future is kept so cancelAll can interrupt the pool job for this card.
            mFutureHashMap.put(cardInfo, future);
            mRunning.add(cardInfo);
        }
    }

    /**
     * 产生一个具体的 Task
     *
     * @param innerAsynCardInfo 异步卡片对象
     * @param listener         异步卡片完成回调监听
     */
    private Runnable newTask(final AsynCardInfo innerAsynCardInfo, final OnCompleteListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Thread.interrupted also clears the flag. A card that was cancelled or
                    // interrupted before loading began is reported as a failure without calling
                    // loadTask.
                    if (Thread.interrupted() || innerAsynCardInfo.mIsCanceled.get()) {
                        doFail();
                        return;
                    }
                    LogUtil.d("KeCard", "AsynCard task start");
                    // Runs on the worker thread. A null result counts as failure; an exception
                    // also counts as failure and is uploaded as an error report first.
                    CardInfo replacedCardInfo = innerAsynCardInfo.loadTask();
                    if (replacedCardInfo != null) {
                        doSuccess(replacedCardInfo);
                    } else {
                        doFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerErrorUtil.simpleUpload("AsynCardTaskLoadFailed", "KeCard", "AsynCard task load failed", e);
                    doFail();
                }
            }

            private void postToMainThread(final CardInfo replacedCardInfo) {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 当异步加载完成之后会产生用于替换的 CardInfo
                        innerAsynCardInfo.loadedCardInfo = replacedCardInfo;
                        // 每次更新清理一下当前的引用
                        cleanRunning(innerAsynCardInfo);
                        // The card is removed before the listener is notified, so when the last
                        // task finishes the running list is already empty and onAllComplete fires
                        // right after that task's onOneComplete.
                        notifyListener(innerAsynCardInfo);
                    }
                });
            }

            private void doSuccess(final CardInfo replacedCardInfo) {
                LogUtil.d("KeCard", "AsynCard task has completed success. Replaced CardInfo = " + replacedCardInfo);
                postToMainThread(replacedCardInfo);
            }

            private void doFail() {
                LogUtil.d("KeCard", "AsynCard task has completed fail.");
                // 异步卡片加载失败，replacedCardInfo 为 NULL
                postToMainThread(null);
            }

            private void notifyListener(AsynCardInfo asynCardInfo) {
                if (listener != null) {
                    listener.onOneComplete(asynCardInfo);
                    // Checked after each completion. With three tasks, onAllComplete fires once,
                    // after the third onOneComplete. With a null listener, the collections are
                    // still cleaned but nobody is told.
                    if (mRunning.size() == 0) {
                        listener.onAllComplete();
                    }
                }
            }
        };
    }

    private void cleanRunning(AsynCardInfo asynCardInfo) {
        mRunning.remove(asynCardInfo);
        mFutureHashMap.remove(asynCardInfo);
    }

    /**
     * 取消所有的异步卡片
     */
    public void cancelAll() {
        // Removing through the iterator avoids a concurrent-modification error while the loop
        // walks the running list. The card's own cancel runs first, then the pool job is cancelled
        // with interruption through its future.
        for (Iterator<AsynCardInfo> it = mRunning.iterator(); it.hasNext(); ) {
            AsynCardInfo asynCardInfo = it.next();
            // 内部结合实际的 JOB 回调取消
            asynCardInfo.cancel();
            // do clean running list
            it.remove();
            // cancel 掉线程池的 Job
            mFutureHashMap.get(asynCardInfo).cancel(true);
            mFutureHashMap.remove(asynCardInfo);
        }
    }

    /**
     * Both callbacks are invoked from the posted runnable, on the looper thread of the runner that
     * ran the task.
     */
    public interface OnCompleteListener {

        /**
         * 回调一个加载完成的 AsynCardInfo
         *
         * @param asynCardInfo 加载完成的 AsynCardInfo
         */
        void onOneComplete(AsynCardInfo asynCardInfo);

        /**
         * 所有的 AsynCardInfo 加载并更新成功回调
         */
        void onAllComplete();
    }
}
