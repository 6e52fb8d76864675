/*
 * Runs Jobs on a ThreadPoolExecutor with a bounded queue and keeps each submitted Job's Future in
 * a weak map, so a single Job can be cancelled and removed, or everything can be purged before
 * shutdown. put links the Job back to this pool, and remove unlinks it.
 */
package com.telreza.imagechace;

import com.telreza.common.util.L;

import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPool {

	protected static final String TAG = "ThreadPool";

	/**
	 * Weak keys let an entry vanish once nothing else holds the Job.
	 */
	private WeakHashMap<Job, Future<?>> mThreads;
	private ThreadPoolExecutor mPool;
	private ArrayBlockingQueue<Runnable> mBlockQueue;

	{
		mThreads = new WeakHashMap<Job, Future<?>>();
		// The queue holds 10 tasks. Threads beyond the core count start only once it is full, so
		// with 2 core and 8 maximum threads, the next task is rejected while 8 are running and 10
		// are waiting.
		mBlockQueue = new ArrayBlockingQueue<Runnable>(10);
	}
      
    //构造函数初始化线程池
	public ThreadPool(int coreSize, int maxSize, long keepAliveTime,
			final int threadPriority) {
		mPool = new ThreadPoolExecutor(coreSize, maxSize, keepAliveTime,
				TimeUnit.SECONDS, mBlockQueue, new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r);
						t.setPriority(threadPriority);
						return t;
					}
				}, new RejectedExecutionHandler() {
					@Override
					public void rejectedExecution(Runnable r,
							ThreadPoolExecutor executor) {
						// A rejected task is dropped without an exception. submit still returns a
						// Future, which is cancelled here, so that task never runs.
						executor.remove(r);
						if (r instanceof Future) {
							((Future<?>) r).cancel(false);
						}
					}
				});
	}

	private ThreadPool() {

	}
    //提交任务到线程池
	void put(Job job) {
		if (job != null) {
			L.d(TAG, "Put " + job.getName() + " into thread pool!");
			// The Future comes from the executor's wrapper around the Job's runnable, and it is
			// what remove and purge cancel.
			Future<?> future = mPool.submit(job.getRunnable());
			job.setThreadPool(this);
			mThreads.put(job, future);
		}
	}
    //移除任务
	void remove(Job job) {
		if (job != null) {
			Future<?> future = mThreads.remove(job);
			if (future != null) {
				future.cancel(true);
			}
			mPool.remove(job.getRunnable());
			job.setThreadPool(null);
		}
	}

	/**
	 * 从线程池中清除任务
	 */
	void purge() {
		mPool.purge();
		// purge only drops cancelled tasks, so clearing the queue also throws away waiting tasks
		// that never started.
		mBlockQueue.clear();
		if (!mThreads.isEmpty()) {
			Job job = null;
			Future<?> future = null;
			Iterator<Job> itr = mThreads.keySet().iterator();
			while (itr.hasNext()) {
				job = itr.next();
				future = mThreads.get(job);
				L.d(TAG, "Purge thread pool, " + job.getName()
						+ " removed!");
				if (future != null) {
					// Cancelling with true interrupts a Job that is already running.
					future.cancel(true);
				}
			}
			mThreads.clear();
		}
	}

	/**
	 * 清除队列中的任务并关闭线程池
     */
	public void shutdown() {
		purge();
		// After shutdown, running tasks finish but new submissions are rejected, and the handler
		// cancels their Futures.
		mPool.shutdown();
	}
}
