package com.torneza.newlink.libcore.callback;

/** Callback of an asynchronous load: start() first, then end() with the data and whether it worked. */
public interface IGetData<T> {
    void start();

    void end(T result, boolean isSuccess);
}
