package com.cydetec.link.bean;

import java.io.Serializable;

/**
 * The server's reply envelope for link calls: errno 0 means success, error holds the server's
 * message, data the payload.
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
}
