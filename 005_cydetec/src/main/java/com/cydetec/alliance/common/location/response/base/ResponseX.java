package com.cydetec.alliance.common.location.response.base;

import rx.Observable;

/** The server's reply envelope for the Rx uploads: errno 0 with data, or an error text. */
public class ResponseX<T> {
    public int errno;
    public String error;
    public T data;

    /** The data as a one-item stream; a non-zero errno or missing data becomes an error. */
    public Observable<T> filterWebServiceErrors() {
        if (errno != 0) {
            return Observable.error(new IllegalStateException(error == null ? "errno " + errno : error));
        }
        if (data == null) {
            return Observable.error(new IllegalStateException("no data"));
        }
        return Observable.just(data);
    }
}
