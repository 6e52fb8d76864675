package com.ke.non_fatal_error.model;

/**
 * The reported non-fatal error: its type, message and stack trace.
 */
public class ExceptionInfo {
    public String type;
    public String message;
    public String stack;
}
