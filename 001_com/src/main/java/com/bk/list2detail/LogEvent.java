/*
 * A snapshot of List2Detail's counters that is passed to ILog.reportStatus on each logged event:
 * tasks waiting, tasks running, entries in the store and successful reads. Two snapshots with the
 * same four values are equal and have the same hash.
 */
package com.bk.list2detail;

import com.bk.data.NoProguard;

import java.util.Objects;

public class LogEvent implements NoProguard {

    public int waitingCount;
    public int executingCount;
    public int cachedCount;
    public int usedTimes;

    public LogEvent(int waitingCount, int executingCount, int cachedCount, int usedTimes) {
        this.waitingCount = waitingCount;
        this.executingCount = executingCount;
        this.cachedCount = cachedCount;
        this.usedTimes = usedTimes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LogEvent logEvent = (LogEvent) o;
        return waitingCount == logEvent.waitingCount &&
                executingCount == logEvent.executingCount &&
                cachedCount == logEvent.cachedCount &&
                usedTimes == logEvent.usedTimes;
    }

    @Override
    public int hashCode() {
        return Objects.hash(waitingCount, executingCount, cachedCount, usedTimes);
    }
}
