// Stand-in for the maker's network library (com.cydetec.lib.network.model.Result): the envelope
// of every answer of the app's server: errno 0 means success, error carries the server's message,
// data the payload.
package com.cydetec.lib.network.model;

import java.io.Serializable;

public class Result<T> implements Serializable {
    public int errno;
    public String error;
    public T data;

    @Override
    public String toString() {
        return "Result{errno=" + errno + ", error=" + error + ", data=" + data + "}";
    }
}
