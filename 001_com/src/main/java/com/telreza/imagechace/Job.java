package com.telreza.imagechace;

/**
 * A task for the image cache's thread pool: run() holds the work; the pool it was put into is
 * kept while it is queued or running.
 */
public abstract class Job {
	private ThreadPool mThreadPool;
	private final String mName;
	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Job.this.run();
			} finally {
				ThreadPool pool = mThreadPool;
				if (pool != null) {
					pool.remove(Job.this);
				}
			}
		}
	};

	public Job() {
		this("job");
	}

	public Job(String name) {
		mName = name;
	}

	protected abstract void run();

	public String getName() {
		return mName;
	}

	Runnable getRunnable() {
		return mRunnable;
	}

	void setThreadPool(ThreadPool pool) {
		mThreadPool = pool;
	}
}
