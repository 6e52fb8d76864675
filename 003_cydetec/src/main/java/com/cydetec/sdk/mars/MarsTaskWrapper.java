package com.cydetec.sdk.mars;

/**
 * A task sent over the long link: the request bytes of its command (named by @TaskProperty) and
 * what to do with the answer.
 */
public abstract class MarsTaskWrapper {

    public int getCmdId() {
        TaskProperty property = getClass().getAnnotation(TaskProperty.class);
        return property == null ? 0 : property.cmdId();
    }

    /** The request body to send. */
    public abstract byte[] req2buf();

    /** Reads the answer; returns false when it can't be read. */
    public abstract boolean buf2resp(byte[] buf);

    /** Called when the task ends; errCode 0 means it succeeded. */
    public abstract void onTaskEnd(int errType, int errCode);
}
