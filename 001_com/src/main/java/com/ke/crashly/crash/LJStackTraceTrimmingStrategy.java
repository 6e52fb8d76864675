package com.ke.crashly.crash;

/**
 * How a crash report shortens an over-long stack trace (implemented by LJMiddleOutStrategy).
 */
public interface LJStackTraceTrimmingStrategy {
    StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace);
}
