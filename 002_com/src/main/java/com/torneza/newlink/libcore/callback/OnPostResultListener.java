package com.torneza.newlink.libcore.callback;

/** Hands back the value a dialog or task produced. */
public interface OnPostResultListener<T> {
    void onPostResult(T result);
}
