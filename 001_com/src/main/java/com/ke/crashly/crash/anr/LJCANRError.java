/*
 * Builds an Error that describes an application-not-responding state from snapshots of thread
 * stacks. New gathers the main thread and selected other threads, formats each stack as text under
 * a thread title, and attaches the main thread's stack as the cause. That cause is a
 * ThreadThrowable whose trace is the captured snapshot rather than the place it was created.
 * NewMainOnly captures the main thread alone, and getLongMsg and getShortMsg turn the main
 * snapshot back into text.
 */
package com.ke.crashly.crash.anr;

import android.os.Looper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class LJCANRError extends Error {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 分隔符
     */
    private static final String SEPARATOR = "\r\n";

    /**
     * Cause that carries the main thread's snapshot. Both factories always pass a non-null value.
     */
    ThreadSnapshot.ThreadThrowable mThread = null;

    /**
     * Maps a thread title to its formatted stack, keeping the order of the sorted map built in
     * New. Null when the error came from NewMainOnly.
     */
    Map<String, String> mStackTraces = null;


    /**
     * get stack message
     */
    public String getLongMsg() {
        // Returns null, not an empty string, when there is no snapshot. Every frame, including the
        // last, ends with CRLF.
        String result = null;
        if (mThread != null && mThread.getStackTrace() != null) {
            StringBuilder sb = new StringBuilder();
            StackTraceElement[] temp = mThread.getStackTrace();
            for (StackTraceElement stackTraceElement : temp) {
                sb.append(stackTraceElement.toString()).append(SEPARATOR);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * get stack message
     */
    public String getShortMsg() {

        // Gives only the top frame, or null when the stack is missing or empty.
        return (mThread != null && mThread.getStackTrace() != null && mThread.getStackTrace().length > 0) ? mThread
                .getStackTrace()[0].toString() : null;
    }

    private LJCANRError(final ThreadSnapshot.ThreadThrowable thread, final java.util.Map<Thread, StackTraceElement[]> map) {
        // Passing the snapshot as cause makes a printed trace show the main thread's stack under
        // "Caused by".
        super("Application Not Responding", thread);
        mThread = thread;
        if (map != null) {
            // LinkedHashMap keeps the order the sorted map iterates in.
            mStackTraces = new LinkedHashMap<>();
            for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
                final StringBuilder sb = new StringBuilder();
                for (StackTraceElement stackTraceElement : entry.getValue()) {
                    sb.append(stackTraceElement.toString()).append(SEPARATOR);
                }
                mStackTraces.put(getThreadTitle(entry.getKey()), sb.toString());
            }
        }
    }

    /**
     * Skipping the fill keeps this error's own trace empty. The useful stacks live in the cause
     * and in mStackTraces.
     */
    @Override
    public Throwable fillInStackTrace() {
        // to save time we can skip filing in this stack trace
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    static LJCANRError New(final String who, boolean dumpStacks) {
        final Thread mainThread = Looper.getMainLooper().getThread();
        // Sorts the main thread last and all other threads by name in descending order. For
        // threads named "b", "a" and main, the order is b, a, main. Two distinct threads with the
        // same name compare as equal, so only one of them stays in the map.
        final java.util.Map<Thread, StackTraceElement[]> map = new TreeMap<>(new Comparator<Thread>() {
            @Override
            public int compare(Thread object1, Thread object2) {
                if (object1 == object2) {
                    return 0;
                }
                if (object1 == mainThread) {
                    return 1;
                }
                if (object2 == mainThread) {
                    return -1;
                }
                return object2.getName().compareTo(object1.getName());
            }
        });
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // Keeps the main thread plus threads whose names start with who. When dumpStacks is
            // false, threads with empty stacks are skipped.
            if (entry.getKey() == mainThread || (entry.getKey().getName().startsWith(who) && (dumpStacks || entry.getValue().length > 0))) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        // The main thread may be absent from getAllStackTraces, so its stack is added directly.
        if (!map.containsKey(mainThread)) {
            map.put(mainThread, mainThread.getStackTrace());
        }
        // The main stack is read again here, so the cause can differ slightly from the entry
        // captured for the map.
        final StackTraceElement[] stackTrace = mainThread.getStackTrace();
        final ThreadSnapshot.ThreadThrowable thread = new ThreadSnapshot(getThreadTitle(mainThread), stackTrace).new ThreadThrowable(null);
        return new LJCANRError(thread, map);
    }

    static LJCANRError NewMainOnly() {
        final Thread mainThread = Looper.getMainLooper().getThread();
        final StackTraceElement[] stackTrace = mainThread.getStackTrace();
        final ThreadSnapshot.ThreadThrowable thread = new ThreadSnapshot(getThreadTitle(mainThread), stackTrace).new ThreadThrowable(null);
        return new LJCANRError(thread, null);
    }

    private static String getThreadTitle(final Thread thread) {
        // Produces titles such as "main [1] (state = RUNNABLE)".
        return thread.getName() + " [" + thread.getId() + "] (" + "state = " + thread.getState() + ")";
    }

    private static class ThreadSnapshot implements Serializable {
        private final String name;
        private final StackTraceElement[] stackTrace;

        private ThreadSnapshot(final String name, final StackTraceElement[] stack) {
            this.name = name;
            this.stackTrace = stack;
        }

        public String getName() {
            return name;
        }

        private class ThreadThrowable extends Throwable {
            private ThreadThrowable(final ThreadThrowable cause) {
                super(ThreadSnapshot.this.name, cause);
            }

            @Override
            public Throwable fillInStackTrace() {
                // Uses the captured frames as the trace, so the cause points to where the main
                // thread was rather than where this object was built.
                if (ThreadSnapshot.this.stackTrace != null) {
                    setStackTrace(ThreadSnapshot.this.stackTrace);
                } else {
                    // to save time we can skip filing in this stack trace
                    setStackTrace(new StackTraceElement[0]);
                }
                return this;
            }
        }
    }
}
