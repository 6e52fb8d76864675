package com.torneza.newlink.libbase.recyclerview.entity;

import java.util.List;

/**
 * An item that can hold child items and be shown expanded or collapsed.
 */
public interface IExpandable<T> {

    /**
     * get current item level
     *
     * @return level
     */
    int getLevel();

    /**
     * default expanded status
     */
    void setExpanded(boolean expanded);

    /**
     * get sub items
     *
     * @return
     */
    List<T> getSubItems();

    /**
     * default expanded status
     *
     * @return true is expand, other is false
     */
    boolean isExpanded();
}
