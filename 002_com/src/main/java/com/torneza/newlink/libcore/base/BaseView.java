package com.torneza.newlink.libcore.base;

/** View side of an MVP contract: receives its presenter. */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
