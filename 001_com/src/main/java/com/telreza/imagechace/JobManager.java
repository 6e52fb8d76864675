/*
 * Holds one process-wide job pool, created lazily with double-checked locking on the volatile
 * instance: 2 core threads, at most 8, a 3-second keep-alive and thread priority 5. The static
 * submit and stop methods forward to that instance.
 */
package com.telreza.imagechace;

public class JobManager extends ThreadPool {

	protected static final String TAG = "JobManager";

	private static volatile JobManager instance;
	private static final int MAX_THREAD_COUNT = 8;

	private JobManager() {
		super(2, MAX_THREAD_COUNT, 3, 5);
	}

	public static JobManager getInstance() {
		if (instance == null) {
			synchronized (JobManager.class) {
				if (instance == null) {
					instance = new JobManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加任务
	 * @param job
	 */
	public static void submit(Job job) {
		JobManager.getInstance().put(job);
	}

	/**
	 * 销毁线程池
	 */
	public static void stop() {
		JobManager.getInstance().shutdown();
	}
}
