/*
 * Callback for List2Detail's preloading. Each method names one event: scroll pauses, answers given
 * at once or after a delay, a task starting, succeeding, failing or timing out, cache hits, and
 * limits on waiting or concurrent tasks. Each carries the item range, cache key or task counts at
 * that moment, and reportStatus receives the status snapshot as a LogEvent.
 */
package com.bk.list2detail;

/** Receives every step of List2Detail's work, and a status snapshot after each. */
public interface ILog {
    void onScrollPaused(int newState);

    void responseAtOnce(int start, int end);

    void responseDelay(long delayTimeMillisecond, int start, int end);

    void delayCompleted(int start, int end);

    void onBindRecyclerView(String recyclerView);

    void onRelease();

    void onTriggerTaskExecute(int executingTaskCount);

    void onExceedMaxConcurrenceTaskCount(int executingTaskCount);

    void onAlreadyCachedWhenExecute(String cacheKey, int waitingTaskCount);

    void onExecuteATask(String cacheKey, int executingTaskCount);

    void onExecuteATaskCompleted(String cacheKey, int executingTaskCount);

    void onExecuteATaskFailed(String cacheKey, int executingTaskCount);

    void onExecuteATaskSuccessful(String cacheKey, int executingTaskCount, int cachedSize);

    void onExecuteATaskTimeout(String cacheKey, int executingTaskCount);

    void onExceedMaxCountWhenScrollPaused(int start, int end, int count);

    void onAlreadyCachedWhenLoopCard(String cacheKey, int waitingTaskCount);

    void onExceedMaxWaitingTaskCount(String cacheKey, int waitingTaskCount);

    void onAddTaskToWaitingTasks(String cacheKey, int waitingTaskCount);

    void onGettingData(String cacheKey);

    void onGotData(String cacheKey);

    void reportStatus(LogEvent event);
}
