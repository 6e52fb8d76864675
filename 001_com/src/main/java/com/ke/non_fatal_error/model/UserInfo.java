/*
 * Report body that groups three parts, each null until set: shared tracking parameters, context
 * info and exception info. Each part has a plain getter and setter.
 */
package com.ke.non_fatal_error.model;

import com.ke.httpserver.bean.LJQDigQueryParams;

public class UserInfo {
    //前端需求公用参数
    private LJQDigQueryParams event_tracking_context;
    private ContextInfo context;
    private ExceptionInfo exception;

    public LJQDigQueryParams getEvent_tracking_context() {
        return event_tracking_context;
    }

    public void setEvent_tracking_context(LJQDigQueryParams event_tracking_context) {
        this.event_tracking_context = event_tracking_context;
    }

    public void setContext(ContextInfo context) {
        this.context = context;
    }

    public ContextInfo getContext() {
        return context;
    }

    public void setException(ExceptionInfo exception) {
        this.exception = exception;
    }

    public ExceptionInfo getException() {
        return exception;
    }
}
