package com.cydetec.link.shanghai.common.model;

import java.io.Serializable;

/**
 * The envelope of the HR server's answers: errno 0 means success, error carries the server's
 * message, data the payload.
 */
public class Result<T> implements Serializable {
    public int errno;
    public String error;
    public T data;

    public boolean isSuccess() {
        return errno == 0;
    }
}
