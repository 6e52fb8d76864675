package com.cydetec.link.house.map.itf;

/**
 * A filter bar's popup menu opened or closed.
 */
public interface FilterStatusListener {
    void open();

    void close();
}
