package com.torneza.newlink.libcore.model.response;

import java.io.Serializable;

/**
 * The server's reply envelope: errno 0 means success, error holds the server's message, data the
 * payload.
 */
public class Result<T> implements Serializable {
    public int errno;
    public String error;
    public T data;

    public boolean isSuccess() {
        return errno == 0;
    }

    public boolean hasData() {
        return isSuccess() && data != null;
    }

    /** The server's message of a reply, or the fallback when there is no reply or no message. */
    public static String getErrorMsg(Result result, String fallback) {
        if (result == null || result.error == null || result.error.trim().isEmpty()) {
            return fallback;
        }
        return result.error;
    }
}
