package com.ke.crashly.crash;

/**
 * Trims stack traces by keeping frames from both ends and dropping the middle.
 */
public class LJMiddleOutStrategy implements LJStackTraceTrimmingStrategy {
    private final int trimmedSize;

    public LJMiddleOutStrategy(int trimmedSize) {
        this.trimmedSize = trimmedSize;
    }

    /**
     * Truncates a stack trace to the number of elements specified by the
     * trimmedSize constructor parameter by keeping elements both from the top
     * and bottom of the call stack. If the specified maximum is odd, one more
     * element will be taken from the top of the stack than the bottom.
     *
     * @param stackTrace the original stack trace
     * @return the trimmed stack trace.
     */
    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace) {
        StackTraceElement[] trimmed = stackTrace;

        // Traces no longer than trimmedSize are returned as the same array, not a copy.
        if (stackTrace.length > trimmedSize) {
            // Example: trimmedSize 5 and 10 frames gives backSize 2 and frontSize 3, keeping
            // frames 0-2 and 8-9.
            int backSize = trimmedSize / 2;
            int frontSize = trimmedSize - backSize;

            trimmed = new StackTraceElement[trimmedSize];
            System.arraycopy(stackTrace, 0, trimmed, 0, frontSize);
            System.arraycopy(stackTrace, stackTrace.length - backSize, trimmed, frontSize, backSize);
        }

        return trimmed;
    }
}
