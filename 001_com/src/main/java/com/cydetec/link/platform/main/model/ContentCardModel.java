package com.cydetec.link.platform.main.model;

/**
 * Holds the data a content card shows; the presenter reads it from here.
 */
public class ContentCardModel<T> {
    private final T mData;

    public ContentCardModel(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}
